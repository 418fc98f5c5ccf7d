/*
 * Builds the screen state for one student's attendance analysis in one class book. It combines the
 * student, that student's attendance rows, the book and the period selection into a single
 * StateFlow. Each emission parses the rows, keeps those inside the resolved range, counts each
 * status, and derives percentages, a trend and a one-month heatmap. The select functions only
 * write the selection flows, and combine recomputes the state from them. buildExportRequest reads
 * whatever snapshot uiState currently holds, so it reflects the last computed state.
 */
package ir.telraren.app.feature.students

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import ir.telraren.app.feature.attendance.HeatmapDay
import ir.telraren.app.feature.attendance.HeatmapDayStatus
import ir.telraren.app.feature.attendance.StudentAttendanceStat
import ir.telraren.app.util.AttendanceReportExportRequest
import java.time.LocalDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class StudentAttendanceAnalysisViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    classBookRepository: ClassBookRepository
) : ViewModel() {

    private val bookId: String = savedStateHandle["bookId"] ?: ""
    private val studentId: String = savedStateHandle["studentId"] ?: ""

    /**
     * The selection state is held as flows so that any change re-runs the combine below. The
     * custom range defaults to the 30 days before today, up to and including today. Both ends are
     * computed once when the ViewModel is created and are not moved forward if the date changes.
     */
    private val selectedPeriod = MutableStateFlow(AttendanceReportPeriod.MONTHLY)
    private val monthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    private val rangeStart = MutableStateFlow<LocalDate>(LocalDate.now().minusDays(30))
    private val rangeEnd = MutableStateFlow<LocalDate>(LocalDate.now())

    /**
     * The book's first academic year, and any later change to it, resets monthKey to the default
     * evaluation month of that year, replacing any month chosen through selectMonth.
     */
    init {
        // This block sits after monthKey in source order, and Kotlin runs property initializers
        // and init blocks in that order, so monthKey already exists when the collector writes to
        // it. The collection runs for the life of viewModelScope, not only while uiState has
        // subscribers.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId).filterNotNull()
                .map { it.academicYear }
                .distinctUntilChanged()
                .collect { academicYear ->
                monthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(academicYear)
            }
        }
    }

    /**
     * Null emissions are dropped, so uiState stays at its initial value until the student row
     * exists.
     */
    private val studentFlow = studentDao.observeById(studentId)
        .filterNotNull()
        .map { it.toDomain() }

    /**
     * This flow is not filtered, so an empty list of rows still lets the combine emit a state with
     * zero counts.
     */
    private val attendanceFlow = attendanceDao.observeByStudent(studentId)
    private val bookFlow = classBookRepository.observeBook(bookId).filterNotNull()

    // The five-way combine packs its values into an array; the date range pair is joined in afterwards.
    val uiState: StateFlow<StudentAttendanceAnalysisUiState> = combine(
        combine(
            studentFlow,
            attendanceFlow,
            bookFlow,
            selectedPeriod,
            monthKey
        ) { student, allRecords, book, period, monthKeyValue ->
            arrayOf<Any>(student, allRecords, book, period, monthKeyValue)
        },
        combine(rangeStart, rangeEnd) { start, end -> start to end }
    ) { inputs, extras ->
        val student = inputs[0] as Student
        // The array erases element types, so the cast to a typed list cannot be checked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        val allRecords = inputs[1] as List<AttendanceRecordEntity>
        val book = inputs[2] as ClassBook
        val period = inputs[3] as AttendanceReportPeriod
        val selectedMonthKey = inputs[4] as String
        val (start, end) = extras
        // A row whose status is not an AttendanceStatus constant name, or whose date does not
        // parse as an ISO date, is dropped silently instead of failing the whole state. ISO date
        // strings sort the same way as the dates they name, so the list comes out newest first.
        val details = allRecords.mapNotNull { entity ->
            val status = runCatching { AttendanceStatus.valueOf(entity.status) }.getOrNull()
                ?: return@mapNotNull null
            val date = runCatching { LocalDate.parse(entity.dateIso) }.getOrNull()
                ?: return@mapNotNull null
            val (jy, jm, _) = PersianDateFormatter.toJalali(date)
            val mk = PersianDateFormatter.monthKey(jy, jm)
            AttendanceDetailRecord(
                id = entity.id,
                dateIso = entity.dateIso,
                dateLabel = PersianDateFormatter.format(date),
                dayName = PersianDateFormatter.persianDayName(date),
                monthKey = mk,
                monthLabel = PersianDateFormatter.monthLabel(mk),
                status = status,
                note = entity.note
            )
        }.sortedByDescending { it.dateIso }

        // The period, the month, the custom bounds and the book's academic year are resolved into
        // one range, and that range's contains decides which records count below.
        val range = AttendancePeriodHelper.resolveRange(
            period = period,
            monthKey = selectedMonthKey,
            rangeStart = start,
            rangeEnd = end,
            academicYear = book.academicYear
        )
        // The list details holds only dates that already parsed, so the false fallback is not
        // reached here.
        val inRange = details.filter { record ->
            val date = runCatching { LocalDate.parse(record.dateIso) }.getOrNull() ?: return@filter false
            range.contains(date)
        }
        val present = inRange.count { it.status == AttendanceStatus.PRESENT }
        val excused = inRange.count { it.status == AttendanceStatus.EXCUSED }
        val unexcused = inRange.count { it.status == AttendanceStatus.UNEXCUSED }
        val late = inRange.count { it.status == AttendanceStatus.LATE }
        val early = inRange.count { it.status == AttendanceStatus.EARLY_LEAVE }
        // The total is raised to 1 when the range has no records, so each percentage is computed
        // as 0 out of 1 instead of dividing by zero.
        val total = (present + excused + unexcused + late + early).coerceAtLeast(1)
        // The trend is ordered oldest first. Each label is only the Jalali day of the month in
        // Persian digits, so over several months two points can share a label, for example the 5th
        // of two different months. This parse cannot fail, for the same reason as in the filter
        // above.
        val rankTrend = inRange.sortedBy { it.dateIso }.map { record ->
            val date = LocalDate.parse(record.dateIso)
            val (_, _, day) = PersianDateFormatter.toJalali(date)
            PersianDateFormatter.toPersianDigits(day) to record.status.rankScore
        }
        // Monthly, three-month and six-month periods all show the selected month. Any other period
        // shows the month that contains the range start. Records in the range that fall outside
        // that month do not appear on the heatmap.
        val heatmapMonthKey = when (period) {
            AttendanceReportPeriod.MONTHLY -> selectedMonthKey
            AttendanceReportPeriod.THREE_MONTHS,
            AttendanceReportPeriod.SIX_MONTHS -> selectedMonthKey
            else -> PersianDateFormatter.monthKeyOf(range.start)
        }
        StudentAttendanceAnalysisUiState(
            student = student,
            schoolName = book.schoolName,
            gradeName = book.grade.displayName,
            className = book.className,
            academicYear = book.academicYear,
            teacherName = book.teacherFullName,
            selectedPeriod = period,
            monthKey = selectedMonthKey,
            rangeStart = start,
            rangeEnd = end,
            periodLabel = AttendancePeriodHelper.periodLabel(
                period = period,
                range = range,
                monthKey = selectedMonthKey,
                academicYear = book.academicYear
            ),
            presentCount = present,
            excusedCount = excused,
            unexcusedCount = unexcused,
            lateCount = late,
            earlyLeaveCount = early,
            presentPercent = PersianDateFormatter.percentPersian(present, total),
            excusedPercent = PersianDateFormatter.percentPersian(excused, total),
            unexcusedPercent = PersianDateFormatter.percentPersian(unexcused, total),
            latePercent = PersianDateFormatter.percentPersian(late, total),
            earlyLeavePercent = PersianDateFormatter.percentPersian(early, total),
            rankTrend = rankTrend,
            heatmapDays = buildStudentHeatmap(heatmapMonthKey, inRange),
            heatmapMonthKey = heatmapMonthKey,
            periodRecords = inRange
        )
    }.flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            StudentAttendanceAnalysisUiState()
        )

    fun selectPeriod(period: AttendanceReportPeriod) {
        selectedPeriod.value = period
    }

    /**
     * A null key is ignored. A later change to the book's academic year still overwrites the
     * chosen month, as the init block does.
     */
    fun selectMonth(key: String?) {
        if (key != null) monthKey.value = key
    }

    fun selectRangeStart(date: LocalDate) {
        rangeStart.value = date
    }

    fun selectRangeEnd(date: LocalDate) {
        rangeEnd.value = date
    }

    /**
     * This returns null when the current snapshot has no student. It reads uiState.value directly,
     * so the result depends on the last state computed, not on a fresh query.
     */
    fun buildExportRequest(): AttendanceReportExportRequest? {
        val ui = uiState.value
        val student = ui.student ?: return null
        // The name is written last name first, with blank parts skipped. For a blank last name and
        // a first name "A", the list step gives "A". The ifBlank fallback only runs when both
        // parts are blank, and then it also trims to an empty string.
        val studentDisplayName = listOf(student.lastName, student.firstName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
            .ifBlank { "${student.firstName} ${student.lastName}".trim() }
        // This counts records, not distinct dates, so two rows on the same day count as two
        // sessions.
        val evalDays = ui.periodRecords.size
        return AttendanceReportExportRequest(
            teacherName = ui.teacherName,
            schoolName = ui.schoolName,
            gradeName = ui.gradeName,
            className = ui.className,
            academicYear = ui.academicYear,
            studentCount = 1,
            rangeLabel = ui.periodLabel,
            reportDate = PersianDateFormatter.todayLabel(),
            generatedAt = PersianDateFormatter.formatShamsiFull(java.time.LocalDate.now()),
            presentCount = ui.presentCount,
            excusedCount = ui.excusedCount,
            unexcusedCount = ui.unexcusedCount,
            lateCount = ui.lateCount,
            earlyLeaveCount = ui.earlyLeaveCount,
            presentPercent = ui.presentPercent,
            excusedPercent = ui.excusedPercent,
            unexcusedPercent = ui.unexcusedPercent,
            latePercent = ui.latePercent,
            earlyLeavePercent = ui.earlyLeavePercent,
            presentCountTrend = ui.rankTrend,
            studentStats = listOf(
                StudentAttendanceStat(
                    studentId = student.id,
                    name = studentDisplayName,
                    photoUri = student.photoUri,
                    present = ui.presentCount,
                    excused = ui.excusedCount,
                    unexcused = ui.unexcusedCount,
                    late = ui.lateCount,
                    earlyLeave = ui.earlyLeaveCount,
                    firstName = student.firstName,
                    lastName = student.lastName
                )
            ),
            personRoleLabel = "دانش‌آموز",
            personName = studentDisplayName,
            extraMeta = "کد ملی: ${student.nationalId?.takeIf { it.isNotBlank() } ?: "—"}   |   سال تحصیلی: ${ui.academicYear.ifBlank { "—" }}",
            statsCaption = "بازه گزارش: ${ui.periodLabel}   |   جلسات ثبت‌شده: ${PersianDateFormatter.toPersianDigits(evalDays)}",
            lineChartTitle = "روند رتبه حضور دانش‌آموز",
            lineChartMax = 4f,
            reportSubtitle = "گزارش حضور و غیاب دانش‌آموز"
        )
    }

    /**
     * The heatmap has one entry for each day of the given Jalali month, and each day is matched to
     * a record by its Gregorian ISO string. If two records share a date, associateBy keeps the
     * last one in list order.
     */
    private fun buildStudentHeatmap(
        monthKey: String,
        records: List<AttendanceDetailRecord>
    ): List<HeatmapDay> {
        // A month key that cannot be parsed gives an empty heatmap instead of an error.
        val (jy, jm) = PersianDateFormatter.parseMonthKey(monthKey) ?: return emptyList()
        val totalDays = PersianDateFormatter.daysInJalaliMonth(jy, jm)
        val byDate = records.associateBy { it.dateIso }
        return (1..totalDays).map { day ->
            val date = PersianDateFormatter.jalaliToGregorian(jy, jm, day)
            val iso = date.toString()
            val record = byDate[iso]
            // presentCount and absentCount are each 0 or 1 per day, because at most one record is
            // matched to each date.
            HeatmapDay(
                jalaliDay = day,
                dateIso = iso,
                label = PersianDateFormatter.format(date),
                presentCount = if (record?.status == AttendanceStatus.PRESENT) 1 else 0,
                absentCount = if (record != null && record.status != AttendanceStatus.PRESENT) 1 else 0,
                status = when (record?.status) {
                    // The when expression must cover null and every enum constant, so adding an
                    // AttendanceStatus value requires a new branch here before the code compiles.
                    null -> HeatmapDayStatus.NO_DATA
                    AttendanceStatus.PRESENT -> HeatmapDayStatus.ALL_PRESENT
                    AttendanceStatus.EXCUSED -> HeatmapDayStatus.MINOR
                    AttendanceStatus.LATE, AttendanceStatus.EARLY_LEAVE -> HeatmapDayStatus.HIGH
                    AttendanceStatus.UNEXCUSED -> HeatmapDayStatus.SEVERE
                }
            )
        }
    }
}

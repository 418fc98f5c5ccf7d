/*
 * Builds the attendance report screen state for one class book and turns it into an export
 * request. The book, student and attendance flows are merged with the user's report controls and
 * the book settings and class-day events into one `uiState`, recomputed on the default dispatcher
 * each time any input emits. Each step filters the records to a resolved date range, counts
 * statuses overall and per active student, and builds a heatmap for a separately chosen month,
 * daily and session trends, and optional per-category bar details. The `select*`, `openBarDetail`
 * and `dismissBarDetail` methods only write the control flows, and `buildStatsExportRequest` reads
 * the latest computed state.
 */
package ir.telraren.app.feature.attendance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ClassDayEventRepository
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.attendance.AttendanceReportPeriod
import ir.telraren.app.domain.attendance.ClassHeatmapStatus
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.inDateRange
import ir.telraren.app.util.AttendanceStatsExportRequest
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * Every report input is a flow keyed by `bookId`, so all derived values follow the database and
 * the controls with no manual refresh.
 */
@HiltViewModel
class AttendanceReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    private val studentDao: StudentDao,
    private val attendanceDao: AttendanceDao,
    private val bookSettingsStore: BookSettingsStore,
    private val classDayEventRepository: ClassDayEventRepository,
) : ViewModel() {

    /**
     * Falls back to an empty id when the navigation argument is absent; every observed flow is
     * then queried with that empty id.
     */
    private val bookId: String = savedStateHandle["bookId"] ?: ""

    /**
     * Mutable report controls; each write makes `uiState` recompute through the second inner
     * `combine`.
     */
    private val _selectedPeriod = MutableStateFlow(AttendanceReportPeriod.MONTHLY)
    /**
     * Stays null until the book first emits, and `uiState` falls back to the same default month
     * while it is null.
     */
    private val _selectedMonthKey = MutableStateFlow<String?>(null)
    /**
     * Both range ends are taken once, when the view model is created, giving a 30-day window that
     * ends on that day.
     */
    private val _rangeStart = MutableStateFlow(LocalDate.now().minusDays(30))
    private val _rangeEnd = MutableStateFlow(LocalDate.now())
    private val _heatmapMonthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    private val _barDetailCategory = MutableStateFlow<AttendanceBarCategory?>(null)

    /**
     * Sets the month only while it is still null, so a month the user already chose is never
     * overwritten by later book emissions.
     */
    init {
        // Pick the default evaluation month once the book's academic year is known.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
                if (_selectedMonthKey.value == null) {
                    _selectedMonthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
                }
            }
        }
    }

    /**
     * The inputs are grouped into `Quad` and `ReportControls` because the typed `combine`
     * overloads stop at five flows. `WhileSubscribed(5_000)` keeps the upstream alive for five
     * seconds after the last collector leaves. Until the first result arrives, the value is an
     * empty `AttendanceReportUiState()`.
     */
    val uiState: StateFlow<AttendanceReportUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            studentDao.observeByClassBook(bookId),
            attendanceDao.observeByClassBook(bookId),
            _selectedMonthKey,
        ) { book, students, allRecords, monthKey ->
            Quad(book, students, allRecords, monthKey)
        },
        combine(
            _selectedPeriod,
            _rangeStart,
            _rangeEnd,
            _heatmapMonthKey,
            _barDetailCategory,
        ) { period, rs, re, heatKey, barCat ->
            ReportControls(period, rs, re, heatKey, barCat)
        },
        bookSettingsStore.observe(bookId),
        classDayEventRepository.observeByClassBook(bookId),
    ) { quad, controls, settings, classDayEvents ->
        val period = controls.period
        val rangeStart = controls.rangeStart
        val rangeEnd = controls.rangeEnd
        val heatmapMonthKey = controls.heatmapMonthKey
        val barCategory = controls.barCategory
        val book = quad.book
        val students = quad.students
        val allRecords = quad.allRecords
        val monthKey = quad.monthKey
        // Applies the same default month as the `init` block, so the first computation does not
        // have to wait for that block to run.
        val selectedMonth = monthKey ?: PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
        val range = AttendancePeriodHelper.resolveRange(
            period = period,
            monthKey = selectedMonth,
            rangeStart = rangeStart,
            rangeEnd = rangeEnd,
            academicYear = book.academicYear,
        )
        // All overall counts below use records of any student inside the range, including students
        // who are no longer active; the per-student stats cover active students only.
        val records = AttendancePeriodHelper.filterRecords(allRecords, range)
        val present = records.count { it.status == "PRESENT" }
        val excused = records.count { it.status == "EXCUSED" }
        val unexcused = records.count { it.status == "UNEXCUSED" }
        val late = records.count { it.status == "LATE" }
        val earlyLeave = records.count { it.status == "EARLY_LEAVE" }
        val activeStudents = students.filter { it.isActive }

        // Each student's records are found by scanning the whole filtered list once, which costs
        // students × records comparisons.
        val studentStats = activeStudents.map { student ->
            val sr = records.filter { it.studentId == student.id }
            // Puts the last name first and skips blank parts, so a last name of "" with a first
            // name "Ali" gives "Ali"; if both are blank the fallback also trims to an empty name.
            val displayName = listOf(student.lastName, student.firstName)
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { "${student.firstName} ${student.lastName}".trim() }
            StudentAttendanceStat(
                studentId = student.id,
                name = displayName,
                firstName = student.firstName,
                lastName = student.lastName,
                photoUri = student.photoUri,
                present = sr.count { it.status == "PRESENT" },
                excused = sr.count { it.status == "EXCUSED" },
                unexcused = sr.count { it.status == "UNEXCUSED" },
                late = sr.count { it.status == "LATE" },
                earlyLeave = sr.count { it.status == "EARLY_LEAVE" },
            )
        }

        // The heatmap ignores the selected period: it always covers one whole month chosen by
        // `heatmapMonthKey` and filters `allRecords` directly, not the period-filtered records.
        val heatmapRange = AttendancePeriodHelper.resolveRange(
            period = AttendanceReportPeriod.MONTHLY,
            monthKey = heatmapMonthKey,
            academicYear = book.academicYear,
        )
        val heatmapRecords = AttendancePeriodHelper.filterRecords(allRecords, heatmapRange)
        val heatmapDays = heatmapMonthKey.let { key ->
            val (jy, jm) = PersianDateFormatter.parseMonthKey(key) ?: return@let emptyList()
            buildHeatmap(
                jalaliYear = jy,
                jalaliMonth = jm,
                records = heatmapRecords,
                studentCount = activeStudents.size,
            )
        }

        // The daily trends are built over the resolved range, while the session trend and the
        // session count depend only on the filtered records.
        val trendRanges = AttendancePeriodHelper.buildDailyTrend(records, range)
        val presentByDay = AttendancePeriodHelper.buildDailyPresentCountTrend(records, range)
        val sessionTrend = AttendancePeriodHelper.buildSessionTrend(records)
        val sessions = AttendancePeriodHelper.sessionCount(records)

        val barTotals = listOf(
            AttendanceBarCategory.PRESENT.label to present,
            AttendanceBarCategory.EXCUSED.label to excused,
            AttendanceBarCategory.UNEXCUSED.label to unexcused,
            AttendanceBarCategory.LATE.label to late,
            AttendanceBarCategory.EARLY_LEAVE.label to earlyLeave,
        )
        // The value is at least 1, so an empty period gives 0/1 for every share instead of
        // dividing by zero. For example, 18 present and 2 excused give a total of 20, so present
        // is 18 of 20.
        val barTotal = (present + excused + unexcused + late + earlyLeave).coerceAtLeast(1)
        // Details are computed only while a bar category is open, using the unsorted per-student
        // list.
        val barDetails = barCategory?.let { cat ->
            buildBarDetails(cat, studentStats)
        } ?: emptyList()

        val periodLabel = AttendancePeriodHelper.periodLabel(
            period = period,
            range = range,
            monthKey = selectedMonth,
            academicYear = book.academicYear,
        )

        // `studentStats` is sorted by last name and then first name only here, after the bar
        // details were built from the unsorted list.
        AttendanceReportUiState(
            book = book,
            selectedPeriod = period,
            selectedMonthKey = selectedMonth,
            rangeStart = rangeStart,
            rangeEnd = rangeEnd,
            periodLabel = periodLabel,
            dateRange = range,
            totalRecords = records.size,
            presentCount = present,
            excusedCount = excused,
            unexcusedCount = unexcused,
            lateCount = late,
            earlyLeaveCount = earlyLeave,
            presentPercent = PersianDateFormatter.percentPersian(present, barTotal),
            excusedPercent = PersianDateFormatter.percentPersian(excused, barTotal),
            unexcusedPercent = PersianDateFormatter.percentPersian(unexcused, barTotal),
            latePercent = PersianDateFormatter.percentPersian(late, barTotal),
            earlyLeavePercent = PersianDateFormatter.percentPersian(earlyLeave, barTotal),
            studentStats = studentStats.sortedWith { a, b ->
                PersianNameSort.compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)
            },
            heatmapDays = heatmapDays,
            heatmapMonthKey = heatmapMonthKey,
            lineTrend = trendRanges,
            presentCountTrend = presentByDay,
            sessionTrend = sessionTrend,
            sessionCount = sessions,
            barTrend = barTotals,
            barDetailCategory = barCategory,
            barDetailStudents = barDetails,
            teacherPhotoUri = settings.teacherPhotoUri,
            specialDays = classDayEvents.inDateRange(range.start, range.end),
        )
    }.flowOn(Dispatchers.Default).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AttendanceReportUiState())

    fun selectPeriod(period: AttendanceReportPeriod) {
        _selectedPeriod.value = period
    }

    /**
     * Null keys are ignored, so once a month is set it can be changed but never cleared.
     */
    fun selectMonth(monthKey: String?) {
        monthKey?.let { _selectedMonthKey.value = it }
    }

    fun selectHeatmapMonth(monthKey: String?) {
        monthKey?.let { _heatmapMonthKey.value = it }
    }

    fun selectRangeStart(date: LocalDate) {
        _rangeStart.value = date
    }

    fun selectRangeEnd(date: LocalDate) {
        _rangeEnd.value = date
    }

    /**
     * The index is looked up in the declaration order of `AttendanceBarCategory.entries`. An
     * out-of-range index gives null, which has the same effect as `dismissBarDetail`.
     */
    fun openBarDetail(index: Int) {
        _barDetailCategory.value = AttendanceBarCategory.entries.getOrNull(index)
    }

    fun dismissBarDetail() {
        _barDetailCategory.value = null
    }

    private fun buildBarDetails(
        category: AttendanceBarCategory,
        stats: List<StudentAttendanceStat>,
    ): List<StudentBarDetail> {
        // Students with a zero count for the category are dropped. `sortedByDescending` is stable,
        // so students with equal counts keep their input order.
        return stats.mapNotNull { stat ->
            val count = when (category) {
                AttendanceBarCategory.PRESENT -> stat.present
                AttendanceBarCategory.EXCUSED -> stat.excused
                AttendanceBarCategory.UNEXCUSED -> stat.unexcused
                AttendanceBarCategory.LATE -> stat.late
                AttendanceBarCategory.EARLY_LEAVE -> stat.earlyLeave
            }
            if (count > 0) {
                StudentBarDetail(
                    studentId = stat.studentId,
                    name = stat.name,
                    photoUri = stat.photoUri,
                    count = count,
                )
            } else {
                null
            }
        }.sortedByDescending { it.count }
    }

    private fun buildHeatmap(
        jalaliYear: Int,
        jalaliMonth: Int,
        records: List<AttendanceRecordEntity>,
        studentCount: Int,
    ): List<HeatmapDay> {
        // Walks days 1 through the month length. Each Jalali day is converted to a Gregorian ISO
        // string and matched against `dateIso`, so records must store dates in that same ISO form
        // to appear.
        val daysInMonth = PersianDateFormatter.daysInJalaliMonth(jalaliYear, jalaliMonth)
        return (1..daysInMonth).map { day ->
            val date = PersianDateFormatter.jalaliToGregorian(jalaliYear, jalaliMonth, day)
            val iso = date.toString()
            val dayRecords = records.filter { it.dateIso == iso }
            val presentCount = dayRecords.count { it.status == "PRESENT" }
            // Only excused and unexcused records count as absent; late and early-leave records add
            // to neither count, but they still make `hasRecords` true.
            val absentCount = dayRecords.count { it.status == "EXCUSED" || it.status == "UNEXCUSED" }
            val status = AttendancePeriodHelper.classHeatmapStatus(
                presentCount = presentCount,
                absentCount = absentCount,
                studentCount = studentCount,
                hasRecords = dayRecords.isNotEmpty(),
            )
            HeatmapDay(
                jalaliDay = day,
                dateIso = iso,
                label = PersianDateFormatter.format(date),
                presentCount = presentCount,
                absentCount = absentCount,
                status = status.toHeatmapDayStatus(),
            )
        }
    }

    /**
     * A one-to-one mapping; the exhaustive `when` fails to compile if a new domain status is added
     * without a matching screen status.
     */
    private fun ClassHeatmapStatus.toHeatmapDayStatus(): HeatmapDayStatus = when (this) {
        ClassHeatmapStatus.NO_DATA -> HeatmapDayStatus.NO_DATA
        ClassHeatmapStatus.ALL_PRESENT -> HeatmapDayStatus.ALL_PRESENT
        ClassHeatmapStatus.MINOR -> HeatmapDayStatus.MINOR
        ClassHeatmapStatus.HIGH -> HeatmapDayStatus.HIGH
        ClassHeatmapStatus.SEVERE -> HeatmapDayStatus.SEVERE
    }

    /**
     * Reads a snapshot of `uiState.value`. If no computed state has arrived yet, `book` is null
     * and `error` throws an `IllegalStateException`.
     */
    suspend fun buildStatsExportRequest(): AttendanceStatsExportRequest {
        val current = uiState.value
        val book = current.book ?: error("دفتر یافت نشد")
        val settings = bookSettingsStore.get(bookId)
        val today = LocalDate.now()
        // This recomputes the same floored total as `barTotal`, so the excused and unexcused
        // shares match those shown on screen.
        val total = (current.presentCount + current.excusedCount + current.unexcusedCount +
            current.lateCount + current.earlyLeaveCount).coerceAtLeast(1)
        return AttendanceStatsExportRequest(
            fileName = "گزارش-حضور-${current.selectedPeriod.name.lowercase()}",
            teacherName = book.teacherFullName,
            schoolName = book.schoolName,
            gradeName = book.grade.displayName,
            className = book.className.ifBlank { "—" },
            academicYear = book.academicYear,
            generatedAt = PersianDateFormatter.format(today),
            periodLabel = current.periodLabel,
            presentCount = current.presentCount,
            excusedCount = current.excusedCount,
            unexcusedCount = current.unexcusedCount,
            presentPercent = current.presentPercent,
            excusedPercent = PersianDateFormatter.percentPersian(current.excusedCount, total),
            unexcusedPercent = PersianDateFormatter.percentPersian(current.unexcusedCount, total),
            totalStudents = current.studentStats.size,
            totalSessions = current.sessionCount,
            lineTrend = current.sessionTrend.ifEmpty { current.lineTrend },
            studentAttendancePercents = current.studentStats.map { stat ->
                val sum = (stat.present + stat.excused + stat.unexcused + stat.late + stat.earlyLeave)
                    .coerceAtLeast(1)
                // Gives each student's present share as a Float from 0 to 100. For example, 8
                // present out of 10 records gives 80f, and a student with no records gives 0f
                // through the floor of 1.
                stat.name to (stat.present * 100f / sum)
            },
            teacherPhotoUri = settings.teacherPhotoUri,
            teacherSignatureUri = settings.teacherSignatureUri,
            stats = current.studentStats,
        )
    }

    /**
     * A generic holder that carries the four data-flow values out of the first inner `combine`.
     */
    private data class Quad<A, B, C, D>(
        val book: A,
        val students: B,
        val allRecords: C,
        val monthKey: D,
    )

    /**
     * Bundles the five control flows so the outer `combine` stays within the five-flow limit.
     */
    private data class ReportControls(
        val period: AttendanceReportPeriod,
        val rangeStart: LocalDate,
        val rangeEnd: LocalDate,
        val heatmapMonthKey: String,
        val barCategory: AttendanceBarCategory?,
    )
}

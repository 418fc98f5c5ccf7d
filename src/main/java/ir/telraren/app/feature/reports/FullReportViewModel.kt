/*
 * Builds the state for a class's full report screen by merging live streams of the class book,
 * students, attendance, homework, reviews, evaluations, objective metadata, book settings and
 * report cards with flows for the student selection and report period that the screen sets. Source
 * streams are grouped into bundles, then merged with the period and selection flows, so every
 * change from any source or setter reruns buildUiState on Dispatchers.Default. The result is
 * exposed as one StateFlow. Only active students can be selected, and an empty effective selection
 * leaves the attendance, heatmap, homework and evaluation sections empty.
 */
package ir.telraren.app.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.ReportCardDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.ReportCardEntity
import ir.telraren.app.data.local.entity.ReportCardSubjectEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.Homework
import ir.telraren.app.data.repository.HomeworkAssigneeMode
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.attendance.AttendanceDateRange
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.attendance.ClassHeatmapStatus
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.domain.text.PersianAlphabet
import ir.telraren.app.feature.attendance.HeatmapDay
import ir.telraren.app.feature.attendance.HeatmapDayStatus
import ir.telraren.app.util.PersianNameSort
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

/**
 * Setters only write to private MutableStateFlows; the combined uiState picks up each write, so
 * the setters can be called in any order.
 */
@HiltViewModel
class FullReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    homeworkRepository: HomeworkRepository,
    evaluationDao: EvaluationDao,
    reportCardDao: ReportCardDao,
    objectiveRepository: ObjectiveRepository,
    bookSettingsStore: BookSettingsStore,
) : ViewModel() {

    /**
     * Read once at construction from the navigation argument, falling back to an empty string. It
     * is declared before the flows that query with it because property initializers run top to
     * bottom.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""

    /**
     * Explicit student pick; ignored while _selectAllStudents is true and intersected with the
     * active student ids on every rebuild.
     */
    private val _selectedStudentIds = MutableStateFlow<Set<String>>(emptySet())
    private val _selectAllStudents = MutableStateFlow(false)
    /**
     * Defaults to a monthly report for the current month; the range bounds below are used only for
     * DATE_RANGE.
     */
    private val _period = MutableStateFlow(FullReportPeriod.MONTHLY)
    private val _monthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    /**
     * Default custom range covers the 30 days up to today; the start may later be set after the
     * end, since resolveRange swaps them.
     */
    private val _rangeStart = MutableStateFlow(LocalDate.now().minusDays(30))
    private val _rangeEnd = MutableStateFlow(LocalDate.now())

    /**
     * Source data as loaded, before inactive students are removed and entities are mapped to
     * domain students.
     */
    private data class RawBundle(
        val book: ClassBook?,
        val studentEntities: List<StudentEntity>,
        val attendance: List<AttendanceRecordEntity>,
        val homeworks: List<Homework>,
        val reviews: List<HomeworkReview>,
    )

    /**
     * Grouping the evaluation sources keeps each combine call within five flows; the two list
     * defaults are never used here because the constructor call passes every field.
     */
    private data class EvalBundle(
        val evaluations: List<StudentEvaluationEntity>,
        val objectiveMeta: Map<String, Pair<String, String>>,
        val teacherPhotoUri: String?,
        val reportCards: List<ReportCardEntity> = emptyList(),
        val reportSubjects: List<ReportCardSubjectEntity> = emptyList(),
    )

    /**
     * Snapshot of the four period controls, so the final combine takes one period argument instead
     * of four.
     */
    private data class PeriodControls(
        val period: FullReportPeriod,
        val monthKey: String,
        val rangeStart: LocalDate,
        val rangeEnd: LocalDate,
    )

    /**
     * Same data as RawBundle, but holding only active students as domain models, plus the teacher
     * photo taken from the settings.
     */
    private data class RawData(
        val book: ClassBook?,
        val students: List<Student>,
        val attendance: List<AttendanceRecordEntity>,
        val homeworks: List<Homework>,
        val reviews: List<HomeworkReview>,
        val teacherPhotoUri: String?,
    )

    /**
     * combine emits nothing until each of the five sources has emitted once; after that, any
     * single emission rebuilds the bundle with the latest values of the others.
     */
    private val rawBundleFlow = combine(
        classBookRepository.observeBook(bookId),
        studentDao.observeByClassBook(bookId),
        attendanceDao.observeByClassBook(bookId),
        homeworkRepository.observeHomeworks(bookId),
        homeworkRepository.observeClassReviews(bookId),
    ) { book, studentEntities, attendance, homeworks, reviews ->
        RawBundle(book, studentEntities, attendance, homeworks, reviews)
    }

    /**
     * Six sources are needed, so three are merged into a Triple first; the settings object is
     * reduced to its teacherPhotoUri right away.
     */
    private val evalBundleFlow = combine(
        combine(
            evaluationDao.observeByClassBook(bookId),
            objectiveRepository.observeObjectiveMeta(bookId),
            bookSettingsStore.observe(bookId),
        ) { evals, meta, settings ->
            Triple(evals, meta, settings.teacherPhotoUri)
        },
        reportCardDao.observeByClassBook(bookId),
        reportCardDao.observeSubjectsByClassBook(bookId),
    ) { (evaluations, objectiveMeta, teacherPhotoUri), reportCards, reportSubjects ->
        EvalBundle(
            evaluations = evaluations,
            objectiveMeta = objectiveMeta,
            teacherPhotoUri = teacherPhotoUri,
            reportCards = reportCards,
            reportSubjects = reportSubjects,
        )
    }

    private val periodFlow = combine(_period, _monthKey, _rangeStart, _rangeEnd) { p, m, s, e ->
        PeriodControls(p, m, s, e)
    }

    private val selectionFlow = combine(_selectedStudentIds, _selectAllStudents) { ids, all -> ids to all }

    /**
     * Until every upstream flow has emitted, subscribers see the default FullReportUiState().
     * WhileSubscribed(5_000) keeps the database flows collected for five seconds after the last
     * subscriber leaves, so a short detach does not restart them.
     */
    val uiState: StateFlow<FullReportUiState> = combine(
        rawBundleFlow,
        evalBundleFlow,
        periodFlow,
        selectionFlow,
    ) { raw, evalBundle, controls, selection ->
        buildUiState(
            raw = raw,
            evalBundle = evalBundle,
            controls = controls,
            selectedIds = selection.first,
            selectAll = selection.second,
        )
    }.flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), FullReportUiState())

    /**
     * Turning select-all off also clears the explicit ids, so nothing is selected afterwards
     * rather than an older pick coming back. Turning it on keeps the ids, but they are ignored.
     */
    fun setSelectAll(value: Boolean) {
        _selectAllStudents.value = value
        if (!value) _selectedStudentIds.value = emptySet()
    }

    /**
     * Select-all is switched off first; otherwise the ids just stored would be overridden by the
     * full class.
     */
    fun setSelection(ids: Set<String>) {
        _selectAllStudents.value = false
        _selectedStudentIds.value = ids
    }

    fun setPeriod(value: FullReportPeriod) { _period.value = value }
    /**
     * The key is normalized before it is stored, and the same stored key drives the month range,
     * the heatmap and the period label.
     */
    fun setMonthKey(key: String) { _monthKey.value = PersianDateFormatter.normalizeMonthKey(key) }
    fun setRangeStart(date: LocalDate) { _rangeStart.value = date }
    fun setRangeEnd(date: LocalDate) { _rangeEnd.value = date }

    /**
     * Switches to DATE_RANGE ending today. For example, days = 7 makes the start today minus seven
     * days, and resolveRange then uses those two bounds.
     */
    fun applyQuickRange(days: Int) {
        _period.value = FullReportPeriod.DATE_RANGE
        _rangeEnd.value = LocalDate.now()
        _rangeStart.value = LocalDate.now().minusDays(days.toLong())
    }

    /**
     * Derives the whole screen state from one snapshot of every source. The selection is resolved
     * first, then the period range, and that range is shared by the attendance, homework,
     * evaluation and issued-card filters.
     */
    private fun buildUiState(
        raw: RawBundle,
        evalBundle: EvalBundle,
        controls: PeriodControls,
        selectedIds: Set<String>,
        selectAll: Boolean,
    ): FullReportUiState {
        val book = raw.book
        // Inactive students are dropped here, so their records never match the effective selection
        // below.
        val students = raw.studentEntities.filter { it.isActive }.map { it.toDomain() }
        val data = RawData(book, students, raw.attendance, raw.homeworks, raw.reviews, evalBundle.teacherPhotoUri)
        val studentIds = students.map { it.id }.toSet()
        // With "select all" every active student counts; otherwise only chosen ids still in the class.
        val effectiveSelected = if (selectAll) studentIds else selectedIds.intersect(studentIds)

        val academicYear = data.book?.academicYear
        // The range is nullable. Filters below compare with == true, so a null range excludes
        // every attendance record and homework.
        val range = resolveRange(controls.period, controls.monthKey, controls.rangeStart, controls.rangeEnd, academicYear)

        // Keeps a record only if its student is selected and its dateIso parses to a date inside
        // the range; records with unparseable dates are dropped.
        val attendanceInRange = if (effectiveSelected.isEmpty()) {
            emptyList()
        } else {
            data.attendance.filter { r ->
                r.studentId in effectiveSelected &&
                    range?.let { rr -> resolveRangeAttendanceDate(r)?.let { rr.contains(it) } } == true
            }
        }

        // Statuses other than these five strings stay in attendanceInRange but add to no counter.
        val metrics = FullReportAttendanceSummary(
            present = attendanceInRange.count { it.status == "PRESENT" },
            excused = attendanceInRange.count { it.status == "EXCUSED" },
            unexcused = attendanceInRange.count { it.status == "UNEXCUSED" },
            late = attendanceInRange.count { it.status == "LATE" },
            earlyLeave = attendanceInRange.count { it.status == "EARLY_LEAVE" },
        )

        // Groups only PRESENT records by their ISO date string; sorting those strings orders them
        // chronologically. Each point is the formatted date, or the raw string if parsing fails,
        // paired with that day's present count. For example, three selected students present on
        // one day give a value of 3.0.
        val trendPoints = attendanceInRange
            .filter { it.status == "PRESENT" }
            .groupBy { it.dateIso }
            .toSortedMap()
            .map { (dateIso, records) ->
                runCatching { PersianDateFormatter.format(LocalDate.parse(dateIso)) }.getOrDefault(dateIso) to
                    records.size.toFloat()
            }

        // The heatmap always shows controls.monthKey, even for three-month, six-month or custom
        // periods. If the key does not parse, the result is an empty list.
        val heatmap = if (effectiveSelected.isEmpty()) {
            emptyList()
        } else {
            PersianDateFormatter.parseMonthKey(controls.monthKey)?.let { (jy, jm) ->
                val range = AttendancePeriodHelper.rangeForMonth(controls.monthKey)
                val monthRecords = data.attendance.filter { r ->
                    r.studentId in effectiveSelected &&
                        runCatching { LocalDate.parse(r.dateIso) }.getOrNull()?.let { range.contains(it) } == true
                }
                // The selection size is passed on so the helper can judge each day's present and
                // absent counts against the whole selected group.
                buildHeatmap(jy, jm, monthRecords, effectiveSelected.size)
            } ?: emptyList()
        }

        // Homework in range is chosen by date only; each student's assignment is checked per
        // student in the loop below.
        val homeworksInRange = if (effectiveSelected.isEmpty()) {
            emptyList()
        } else {
            data.homeworks.filter { hw ->
                homeworkInRange(hw, controls, range)
            }
        }

        // Reviews are indexed once by homework id so each student lookup scans only that
        // homework's reviews; find takes the first review for the student.
        val reviewsByHomework = data.reviews.groupBy { it.homeworkId }
        val selectedStudents = data.students.filter { it.id in effectiveSelected }

        // Tallies each selected student's assigned homework in range: a missing review counts as
        // unreviewed, otherwise the review status picks the counter. Homework not assigned to the
        // student adds nothing.
        val homeworkPerfRaw = selectedStudents.map { student ->
            var done = 0
            var partial = 0
            var notDone = 0
            var noEffect = 0
            var notReviewed = 0
            homeworksInRange.forEach { hw ->
                if (!isStudentAssignedToHomework(hw, student.id)) return@forEach
                val review = reviewsByHomework[hw.id]?.find { it.studentId == student.id }
                when (review?.status) {
                    null -> notReviewed++
                    HomeworkReviewStatus.DONE -> done++
                    HomeworkReviewStatus.PARTIAL -> partial++
                    HomeworkReviewStatus.NOT_DONE -> notDone++
                    HomeworkReviewStatus.NO_EFFECT -> noEffect++
                }
            }
            // Name shown as last name then first name, with blank parts dropped.
            val displayName = listOf(student.lastName, student.firstName)
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { "${student.firstName} ${student.lastName}" }
            // Trimmed first and last names are kept separately because the lines are sorted with
            // PersianNameSort on last name, then first name, after mapping.
            FullReportHomeworkLine(
                studentId = student.id,
                studentName = displayName,
                firstName = student.firstName.trim(),
                lastName = student.lastName.trim(),
                done = done,
                partial = partial,
                notDone = notDone,
                noEffect = noEffect,
                unreviewed = notReviewed,
            )
        }.sortedWith { a, b ->
            PersianNameSort.compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)
        }

        // Class totals are plain sums of the per-student lines; for example, two students with 3
        // and 1 done give done = 4.
        val homeworkTotals = FullReportHomeworkTotals(
            done = homeworkPerfRaw.sumOf { it.done },
            partial = homeworkPerfRaw.sumOf { it.partial },
            notDone = homeworkPerfRaw.sumOf { it.notDone },
            noEffect = homeworkPerfRaw.sumOf { it.noEffect },
            unreviewed = homeworkPerfRaw.sumOf { it.unreviewed },
        )

        // Built with the same last-then-first rule as the homework lines, keyed by student id for
        // the subject breakdowns.
        val studentNameById = selectedStudents.associate { st ->
            st.id to listOf(st.lastName, st.firstName)
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { "${st.firstName} ${st.lastName}" }
        }

        // Evaluations are keyed by monthKey, not by date. FullReportEvaluation.inRange decides
        // membership from the period, the selected month key and the range.
        val filteredEvals = evalBundle.evaluations
            .filter { it.studentId in effectiveSelected && FullReportEvaluation.inRange(it.monthKey, controls.period, controls.monthKey, range) }

        // dedupeLatest receives the objective metadata along with the filtered evaluations, and
        // only its result feeds the evaluation pack and the subject rows.
        val deduped = if (effectiveSelected.isEmpty()) {
            emptyList()
        } else {
            EvaluationAnalytics.dedupeLatest(filteredEvals, evalBundle.objectiveMeta)
        }

        // The pack supplies the subjects, summaries, per-student cards and both trend series used
        // in the returned state.
        val evaluationPack = FullReportEvaluation.build(
            students = selectedStudents,
            evaluations = deduped,
            objectiveMeta = evalBundle.objectiveMeta,
        )

        // Not guarded by the empty-selection check; it is given selectedStudents, which is empty
        // in that case, and the report range.
        val issuedCards = FullReportEvaluation.issuedCards(
            selectedStudents,
            evalBundle.reportCards,
            evalBundle.reportSubjects,
            range,
        )

        // The third argument is passed as null.
        val subjectRows = if (effectiveSelected.isEmpty()) {
            emptyList()
        } else {
            EvaluationAnalytics.studentSubjectLevels(
                deduped,
                evalBundle.objectiveMeta,
                null,
            )
        }

        val subjects = evaluationPack.subjects
        // Breakdown names come from studentNameById, so only selected students appear; subjects
        // are ordered with PersianAlphabet.compare.
        val subjectBreakdowns = EvaluationAnalytics.subjectLevelBreakdowns(subjectRows, studentNameById, subjects)
            .sortedWith { a, b -> PersianAlphabet.compare(a.subjectName, b.subjectName) }

        // Per student: subject name to the level whose label matches the card line.
        val evaluationRows = evaluationPack.cards.map { eval ->
            StudentEvaluationReportRow(
                eval.studentId,
                eval.displayName,
                eval.lines.associate { line ->
                    line.subjectName to DescriptiveLevel.entries.firstOrNull { it.displayName == line.levelLabel }
                },
            )
        }

        // The heatmap month key comes from the controls, not from the report range, matching how
        // the heatmap was built.
        val heatmapOut = heatmap
        val heatmapMonthKey = controls.monthKey

        // selectedStudentIds reports the effective set, so ids of students no longer active drop
        // out of the state even though _selectedStudentIds may still hold them.
        return FullReportUiState(
            book = data.book,
            teacherPhotoUri = data.teacherPhotoUri,
            students = data.students,
            selectedStudentIds = effectiveSelected,
            selectAllStudents = selectAll,
            period = controls.period,
            monthKey = controls.monthKey,
            rangeStart = controls.rangeStart,
            rangeEnd = controls.rangeEnd,
            attendanceSummary = metrics,
            presentCountTrend = trendPoints,
            heatmapDays = heatmapOut,
            heatmapMonthKey = heatmapMonthKey,
            homeworkLines = homeworkPerfRaw,
            homeworkTotals = homeworkTotals,
            evaluationSubjects = subjects,
            evaluationLevelDistribution = EvaluationAnalytics.levelDistributionFromRows(subjectRows),
            subjectSummaries = evaluationPack.summaries,
            evaluationSubjectBreakdowns = subjectBreakdowns,
            evaluationStudentReports = evaluationRows,
            studentEvals = evaluationPack.cards,
            issuedCards = issuedCards,
            classTrend = evaluationPack.classTrend,
            subjectTrends = evaluationPack.subjectTrends,
            hasEvaluation = evaluationPack.summaries.isNotEmpty() || evaluationPack.cards.isNotEmpty(),
            periodLabel = summary(controls.period, controls.monthKey, range, academicYear),
            homeworkCount = homeworksInRange.size,
        )
    }

    /**
     * MONTHLY uses the one month of monthKey; the three- and six-month cases pass the academic
     * year to the helper together with the key and the month count. DATE_RANGE swaps reversed
     * bounds, so a start after the end still gives the same range.
     */
    private fun resolveRange(
        period: FullReportPeriod,
        monthKey: String,
        rangeStart: LocalDate,
        rangeEnd: LocalDate,
        academicYear: String?,
    ): AttendanceDateRange? = when (period) {
        FullReportPeriod.MONTHLY -> AttendancePeriodHelper.rangeForMonth(monthKey)
        FullReportPeriod.THREE_MONTHS -> AttendancePeriodHelper.rangeForMonths(monthKey, 3, academicYear)
        FullReportPeriod.SIX_MONTHS -> AttendancePeriodHelper.rangeForMonths(monthKey, 6, academicYear)
        FullReportPeriod.DATE_RANGE -> if (rangeStart.isAfter(rangeEnd)) {
            AttendanceDateRange(rangeEnd, rangeStart)
        } else {
            AttendanceDateRange(rangeStart, rangeEnd)
        }
    }

    /**
     * Returns false when neither date parses or when the range is null.
     */
    private fun homeworkInRange(hw: Homework, controls: PeriodControls, range: AttendanceDateRange?): Boolean {
        // Due date first, falling back to the assigned date.
        val hwDate = runCatching { LocalDate.parse(hw.dueDateIso) }.getOrNull()
            ?: runCatching { LocalDate.parse(hw.assignedDateIso) }.getOrNull()
            ?: return false
        return range?.contains(hwDate) == true
    }

    /**
     * A dateIso that fails to parse gives null, and the caller then treats the record as outside
     * the range.
     */
    private fun resolveRangeAttendanceDate(record: AttendanceRecordEntity): LocalDate? =
        runCatching { LocalDate.parse(record.dateIso) }.getOrNull()

    /**
     * GROUP and SELECTED homework with an empty assignee list counts as assigned to every student.
     */
    private fun isStudentAssignedToHomework(hw: Homework, studentId: String): Boolean = when (hw.assigneeMode) {
        HomeworkAssigneeMode.ALL -> true
        HomeworkAssigneeMode.GROUP,
        HomeworkAssigneeMode.SELECTED,
        -> hw.assigneeIds.isEmpty() || studentId in hw.assigneeIds
    }

    /**
     * The period label comes from PersianDateFormatter.monthLabel(monthKey) for every preset
     * period. DATE_RANGE shows the formatted start and end joined by a dash, or a lone dash when
     * the range is null.
     */
    private fun summary(
        period: FullReportPeriod,
        monthKey: String,
        range: AttendanceDateRange?,
        academicYear: String?,
    ): String = when (period) {
        FullReportPeriod.MONTHLY -> PersianDateFormatter.monthLabel(monthKey)
        FullReportPeriod.THREE_MONTHS -> "سه ماه منتهی به ${PersianDateFormatter.monthLabel(monthKey)}"
        FullReportPeriod.SIX_MONTHS -> "شش ماه منتهی به ${PersianDateFormatter.monthLabel(monthKey)}"
        FullReportPeriod.DATE_RANGE -> range?.let {
            "${PersianDateFormatter.format(it.start)} — ${PersianDateFormatter.format(it.end)}"
        } ?: "—"
    }

    /**
     * Returns one HeatmapDay for each day of the Jalali month, in day order, including days with
     * no records.
     */
    private fun buildHeatmap(
        jalaliYear: Int,
        jalaliMonth: Int,
        records: List<AttendanceRecordEntity>,
        studentCount: Int,
    ): List<HeatmapDay> {
        val daysInMonth = PersianDateFormatter.daysInJalaliMonth(jalaliYear, jalaliMonth)
        return (1..daysInMonth).map { day ->
            val date = PersianDateFormatter.jalaliToGregorian(jalaliYear, jalaliMonth, day)
            val dateIso = date.toString()
            val dayRecords = records.filter { it.dateIso == dateIso }
            val present = dayRecords.count { it.status == "PRESENT" }
            // Only EXCUSED and UNEXCUSED count as absent; LATE and EARLY_LEAVE records count in
            // neither figure but still make hasRecords true.
            val awayPresent = dayRecords.count { r ->
                r.status == "EXCUSED" || r.status == "UNEXCUSED"
            }
            // The helper gets the day's counts, the selection size and whether any record exists,
            // and picks the class status from them.
            val classStatus = AttendancePeriodHelper.classHeatmapStatus(
                presentCount = present,
                absentCount = awayPresent,
                studentCount = studentCount,
                hasRecords = dayRecords.isNotEmpty(),
            )
            HeatmapDay(
                jalaliDay = day,
                dateIso = dateIso,
                label = PersianDateFormatter.format(date),
                presentCount = present,
                absentCount = awayPresent,
                status = when (classStatus) {
                    // Each helper status is mapped to the UI status of the same name.
                    ClassHeatmapStatus.NO_DATA -> HeatmapDayStatus.NO_DATA
                    ClassHeatmapStatus.ALL_PRESENT -> HeatmapDayStatus.ALL_PRESENT
                    ClassHeatmapStatus.MINOR -> HeatmapDayStatus.MINOR
                    ClassHeatmapStatus.HIGH -> HeatmapDayStatus.HIGH
                    ClassHeatmapStatus.SEVERE -> HeatmapDayStatus.SEVERE
                },
            )
        }
    }
}

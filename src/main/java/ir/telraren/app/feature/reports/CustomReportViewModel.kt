/*
 * Builds the state of a custom report for one class book by merging database flows with the user's
 * report controls in a single `combine`. The sources are the book, students, attendance, points,
 * warnings, evaluations, objective metadata and book settings. The controls are period, month,
 * date range, student selection and visible sections. Every emission from any source recomputes
 * the whole report: it filters by the selected students and the resolved date range, counts
 * attendance statuses, builds per-student rows, orders the gamification rows, builds breakdown
 * bars and builds the evaluation reports. The public setters only write the private
 * `MutableStateFlow`s, so the pipeline reacts to them on its own. The work runs on
 * `Dispatchers.Default` and is shared through `stateIn`, starting from an empty
 * `CustomReportUiState`.
 */
package ir.telraren.app.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.GamificationRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.domain.attendance.AttendanceDateRange
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.Student
import ir.telraren.app.util.PersianNameSort
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class CustomReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    gamificationRepository: GamificationRepository,
    evaluationDao: EvaluationDao,
    objectiveRepository: ObjectiveRepository,
    bookSettingsStore: BookSettingsStore
) : ViewModel() {
    /**
     * Read once at construction. Every observed flow in `uiState` is keyed by this id, so the
     * report is tied to one book for the ViewModel's lifetime.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""

    private val period = MutableStateFlow(FullReportPeriod.MONTHLY)
    private val monthKey = MutableStateFlow(PersianDateFormatter.currentMonthKey())
    /**
     * The default range covers the 30 days up to the day the ViewModel was created. It is only
     * used when `period` is `DATE_RANGE`.
     */
    private val rangeStart = MutableStateFlow(LocalDate.now().minusDays(30))
    private val rangeEnd = MutableStateFlow(LocalDate.now())
    /**
     * When `selectAll` is true, it overrides these ids. When it is false and the set is empty,
     * there are no targets, and attendance, points, warnings and evaluations all come out empty.
     */
    private val selectedIds = MutableStateFlow<Set<String>>(emptySet())
    private val selectAll = MutableStateFlow(false)
    private val sections = MutableStateFlow(CustomReportSections())

    /**
     * Holds the source data after inactive students are dropped and entities are mapped to the
     * domain, together with the teacher photo taken from book settings.
     */
    private data class RawData(
        val book: ClassBook?,
        val students: List<Student>,
        val attendance: List<AttendanceRecordEntity>,
        val points: List<StudentPoint>,
        val warnings: List<StudentWarning>,
        val teacherPhotoUri: String?
    )

    /**
     * Typed `combine` overloads take at most five flows, so the twelve inputs are grouped into
     * four inner combines whose bundles feed one outer lambda. A change in any source or control
     * re-runs this whole lambda.
     */
    val uiState: StateFlow<CustomReportUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId),
            studentDao.observeByClassBook(bookId),
            attendanceDao.observeByClassBook(bookId),
            gamificationRepository.observePoints(bookId),
            gamificationRepository.observeWarnings(bookId)
        ) { book, studentEntities, attendance, points, warnings ->
            RawBundle(
                book = book,
                studentEntities = studentEntities,
                attendance = attendance,
                points = points,
                warnings = warnings
            )
        },
        combine(
            evaluationDao.observeByClassBook(bookId),
            objectiveRepository.observeObjectiveMeta(bookId),
            bookSettingsStore.observe(bookId)
        ) { evaluations, objectiveMeta, settings ->
            EvalBundle(
                evaluations = evaluations,
                objectiveMeta = objectiveMeta,
                teacherPhotoUri = settings.teacherPhotoUri
            )
        },
        combine(
            period,
            monthKey,
            rangeStart,
            rangeEnd
        ) { per, mk, start, end ->
            PeriodControls(per, mk, start, end)
        },
        combine(selectedIds, selectAll, sections) { ids, all, sec ->
            Triple(ids, all, sec)
        }
    ) { raw, eval, controls, sel ->
        val data = RawData(
            book = raw.book,
            students = raw.studentEntities.filter { it.isActive }.map { it.toDomain() },
            attendance = raw.attendance,
            points = raw.points,
            warnings = raw.warnings,
            teacherPhotoUri = eval.teacherPhotoUri
        )
        // This order, by `studentComparator`, is what the UI receives as `students`. `studentMap`
        // is looked up later to order the evaluation reports.
        val sortedStudents = data.students.sortedWith(PersianNameSort.studentComparator)
        val studentMap = sortedStudents.associateBy { it.id }

        val allIds = sortedStudents.map { it.id }.toSet()
        // Intersecting drops ids that are not among the active students. For example, if `{a, x}`
        // is selected and the active students are `{a, b}`, the targets are `{a}`.
        val selectedTargets = if (sel.second) allIds else sel.first.intersect(allIds)
        val sectionState = sel.third

        // `resolveRange` can return null for the month-based periods. A null range, like an empty
        // selection, empties attendance, points and warnings.
        val range = resolveRange(controls.period, controls.monthKey, controls.rangeStart, controls.rangeEnd, data.book?.academicYear)
        val attendance = if (selectedTargets.isEmpty() || range == null) {
            emptyList()
        } else {
            // Records whose `dateIso` cannot be parsed as an ISO local date are dropped instead of
            // failing the whole emission.
            data.attendance.filter { record ->
                record.studentId in selectedTargets &&
                    runCatching { LocalDate.parse(record.dateIso) }.getOrNull()?.let { date -> range.contains(date) } == true
            }
        }
        val points = if (selectedTargets.isEmpty() || range == null) {
            emptyList()
        } else {
            // Points and warnings are dated by `createdAtEpoch`, converted in the system time
            // zone. Entries with a non-positive or unconvertible epoch never match a range.
            data.points.filter { it.studentId in selectedTargets && epochInRange(it.createdAtEpoch, range) }
        }
        val warnings = if (selectedTargets.isEmpty() || range == null) {
            emptyList()
        } else {
            data.warnings.filter { it.studentId in selectedTargets && epochInRange(it.createdAtEpoch, range) }
        }

        // Statuses are matched as exact strings. A record with any other status is kept in
        // `attendance` but adds to none of these five counters.
        val present = attendance.count { it.status == "PRESENT" }
        val excused = attendance.count { it.status == "EXCUSED" }
        val unexcused = attendance.count { it.status == "UNEXCUSED" }
        val late = attendance.count { it.status == "LATE" }
        val earlyLeave = attendance.count { it.status == "EARLY_LEAVE" }
        val totalPoints = points.sumOf { it.points }
        // This sums each warning's `count` field, so one record with count 3 adds 3, not 1.
        val totalWarnings = warnings.sumOf { it.count }

        val summary = CustomReportSummary(
            present = present,
            excused = excused,
            unexcused = unexcused,
            late = late,
            earlyLeave = earlyLeave,
            totalPoints = totalPoints,
            totalWarnings = totalWarnings
        )

        val pointsByStudent = points.groupBy { it.studentId }
        val warningsByStudent = warnings.groupBy { it.studentId }
        val attendanceByStudent = attendance.groupBy { it.studentId }

        // Rows are built only for the targets. They are then re-sorted by last name then first
        // name, which can differ from the `studentComparator` order of `sortedStudents`.
        val rows = sortedStudents
            .filter { it.id in selectedTargets }
            .map { student ->
                val att = attendanceByStudent[student.id].orEmpty()
                val pts = pointsByStudent[student.id].orEmpty()
                val warns = warningsByStudent[student.id].orEmpty()
                CustomReportStudentRow(
                    studentId = student.id,
                    studentName = displayName(student),
                    firstName = student.firstName,
                    lastName = student.lastName,
                    present = att.count { it.status == "PRESENT" },
                    excused = att.count { it.status == "EXCUSED" },
                    unexcused = att.count { it.status == "UNEXCUSED" },
                    late = att.count { it.status == "LATE" },
                    earlyLeave = att.count { it.status == "EARLY_LEAVE" },
                    totalPoints = pts.sumOf { it.points },
                    pointDetails = pts.map { it.toPointLine() },
                    totalWarnings = warns.sumOf { it.count },
                    warningDetails = warns.map { it.toWarningLine() },
                    photoUri = student.photoUri
                )
            }
            .sortedWith(rowByLastNameComparator)

        // The order of the gamification table depends on which sections are on. If neither points
        // nor warnings is on, the last-name order of `rows` is kept.
        val detailRows = when {
            // Net score comes first. For example, a student with 10 points and 2 warnings (net 8)
            // ranks below one with 9 points and 0 warnings (net 9). Equal nets fall back to more
            // points, then to name.
            sectionState.pointsAndDetails && sectionState.warningsAndDetails ->
                rows.sortedWith(
                    compareByDescending<CustomReportStudentRow> { it.totalPoints - it.totalWarnings }
                        .thenByDescending { it.totalPoints }
                        .thenComparing(rowByLastNameComparator)
                )
            sectionState.pointsAndDetails ->
                rows.sortedWith(compareByDescending<CustomReportStudentRow> { it.totalPoints }.thenComparing(rowByLastNameComparator))
            sectionState.warningsAndDetails ->
                rows.sortedWith(compareByDescending<CustomReportStudentRow> { it.totalWarnings }.thenComparing(rowByLastNameComparator))
            else -> rows
        }

        // Breakdowns are built from `rows` in name order, not from the score-ordered `detailRows`.
        val breakdowns = buildBreakdowns(sectionState, rows, summary)
        // A month key is passed only for the monthly period. Every other period passes null to
        // `studentSubjectLevels`.
        val monthForSubjects = controls.monthKey.takeIf { controls.period == FullReportPeriod.MONTHLY }
        val displayNames = sortedStudents.associate { it.id to displayName(it) }
        // Evaluations are filtered only by the selected students here, not by the resolved date
        // range.
        val subjectRows = if (selectedTargets.isEmpty()) {
            emptyList()
        } else {
            EvaluationAnalytics.studentSubjectLevels(
                evaluations = eval.evaluations.filter { it.studentId in selectedTargets },
                objectiveMeta = eval.objectiveMeta,
                monthKey = monthForSubjects
            )
        }
        // The subject columns are the distinct subject names that appear in the rows, in natural
        // string order.
        val subjectsForStudent = subjectRows.map { it.subjectName }.distinct().sorted()
        // Reports are put back into the same student order used elsewhere in the screen.
        val evalRows = EvaluationAnalytics
            .studentEvaluationReports(displayNames.filterKeys { it in selectedTargets }, subjectsForStudent, subjectRows)
            .sortedWith { a, b ->
                val sa = studentMap[a.studentId]
                val sb = studentMap[b.studentId]
                // When both students are active and known, the full student comparator is used.
                // Otherwise the last and first names are parsed back out of the report's display
                // name.
                if (sa != null && sb != null) {
                    PersianNameSort.compareStudents(sa, sb)
                } else {
                    PersianNameSort.compareLastThenFirst(
                        PersianNameSort.lastNameOf(a.studentName),
                        PersianNameSort.firstNameOf(a.studentName),
                        PersianNameSort.lastNameOf(b.studentName),
                        PersianNameSort.firstNameOf(b.studentName)
                    )
                }
            }

        // `selectAllStudents` echoes the raw flag, while `selectedStudentIds` is the resolved
        // target set. The UI therefore gets every active id when select-all is on.
        CustomReportUiState(
            book = data.book,
            teacherPhotoUri = data.teacherPhotoUri,
            students = sortedStudents,
            selectedStudentIds = selectedTargets,
            selectAllStudents = sel.second,
            period = controls.period,
            monthKey = controls.monthKey,
            rangeStart = controls.rangeStart,
            rangeEnd = controls.rangeEnd,
            periodLabel = periodLabel(controls.period, controls.monthKey, range, data.book?.academicYear),
            sections = sectionState,
            summary = summary,
            studentRows = rows,
            gamificationRows = detailRows,
            breakdowns = breakdowns,
            evaluationStudentReports = evalRows,
            evaluationSubjects = subjectsForStudent
        )
    }.flowOn(Dispatchers.Default).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = CustomReportUiState()
    )

    /**
     * Output of the first inner combine. The student entities are still unfiltered and unmapped at
     * this stage.
     */
    private data class RawBundle(
        val book: ClassBook?,
        val studentEntities: List<StudentEntity>,
        val attendance: List<AttendanceRecordEntity>,
        val points: List<StudentPoint>,
        val warnings: List<StudentWarning>
    )

    /**
     * `objectiveMeta` is passed through unchanged to `studentSubjectLevels`. Only the teacher
     * photo is taken from the settings.
     */
    private data class EvalBundle(
        val evaluations: List<StudentEvaluationEntity>,
        val objectiveMeta: Map<String, Pair<String, String>>,
        val teacherPhotoUri: String?
    )

    /**
     * Snapshot of the period controls. The range fields are read only in the `DATE_RANGE` case.
     */
    private data class PeriodControls(
        val period: FullReportPeriod,
        val monthKey: String,
        val rangeStart: LocalDate,
        val rangeEnd: LocalDate
    )

    /**
     * Turning select-all off also clears the explicit ids, so "deselect all" leaves no targets.
     * Turning it on keeps the ids, which are ignored while the flag is set.
     */
    fun setSelectAll(value: Boolean) {
        selectAll.value = value
        if (!value) selectedIds.value = emptySet()
    }

    /**
     * Any explicit selection turns select-all off, so that the intersect path in `uiState` applies
     * to these ids.
     */
    fun setSelection(ids: Set<String>) {
        selectAll.value = false
        selectedIds.value = ids
    }

    fun setPeriod(value: FullReportPeriod) {
        period.value = value
    }

    /**
     * The key is normalized before it is stored, because the same value feeds `resolveRange`, the
     * subject month filter and the labels.
     */
    fun setMonthKey(key: String) {
        monthKey.value = PersianDateFormatter.normalizeMonthKey(key)
    }

    /**
     * A start after the end is allowed here. `resolveRange` swaps the two dates.
     */
    fun setRangeStart(date: LocalDate) {
        rangeStart.value = date
    }

    fun setRangeEnd(date: LocalDate) {
        rangeEnd.value = date
    }

    /**
     * Switches the report to a custom range ending today. For example, `days = 7` sets the range
     * from today minus 7 days to today.
     */
    fun applyQuickRange(days: Int) {
        period.value = FullReportPeriod.DATE_RANGE
        rangeEnd.value = LocalDate.now()
        rangeStart.value = LocalDate.now().minusDays(days.toLong())
    }

    fun setSections(value: CustomReportSections) {
        sections.value = value
    }

    /**
     * Applies the caller's transform to the current sections, so a single flag can be flipped
     * without rebuilding the others.
     */
    fun toggleSection(update: (CustomReportSections) -> CustomReportSections) {
        sections.value = update(sections.value)
    }

    /**
     * Orders rows by last name and then first name using the Persian-aware comparison. It is the
     * final tie-breaker in every row ordering here.
     */
    private val rowByLastNameComparator: Comparator<CustomReportStudentRow> =
        Comparator { a, b ->
            PersianNameSort.compareLastThenFirst(a.lastName, a.firstName, b.lastName, b.firstName)
        }

    /**
     * Builds "last first" and skips blank parts. For example, a blank last name and first name
     * "Ali" gives "Ali". The `ifBlank` branch is reached only when both names are blank.
     */
    private fun displayName(student: Student): String =
        listOf(student.lastName, student.firstName)
            .filter { it.isNotBlank() }
            .joinToString(" ")
            .ifBlank { "${student.firstName} ${student.lastName}" }

    /**
     * Each enabled section adds its entries in a fixed order: four attendance-issue entries, then
     * present, points and warnings. Each entry's total comes from `summary`, which covers all
     * targets, while its bars cover only students with a positive value.
     */
    private fun buildBreakdowns(
        sections: CustomReportSections,
        rows: List<CustomReportStudentRow>,
        summary: CustomReportSummary
    ): List<CustomReportBreakdown> {
        // Students with a positive value, ordered by last name.
        fun bars(selector: (CustomReportStudentRow) -> Int): List<Pair<String, Int>> =
            rows.asSequence()
                .map { it to selector(it) }
                .filter { it.second > 0 }
                .sortedWith { a, b -> rowByLastNameComparator.compare(a.first, b.first) }
                .map { it.first.studentName to it.second }
                .toList()

        return buildList {
            // One switch controls all four absence, lateness and early-leave entries together.
            if (sections.attendanceIssues) {
                add(
                    CustomReportBreakdown(
                        "unexcused",
                        "غیبت غیرموجه",
                        summary.unexcused,
                        bars { it.unexcused }
                    )
                )
                add(
                    CustomReportBreakdown(
                        "excused",
                        "غیبت موجه",
                        summary.excused,
                        bars { it.excused }
                    )
                )
                add(CustomReportBreakdown("late", "تأخیر", summary.late, bars { it.late }))
                add(
                    CustomReportBreakdown(
                        "early",
                        "خروج زودهنگام",
                        summary.earlyLeave,
                        bars { it.earlyLeave }
                    )
                )
            }
            if (sections.presentCount) {
                add(
                    CustomReportBreakdown(
                        "present",
                        "حضور",
                        summary.present,
                        bars { it.present }
                    )
                )
            }
            if (sections.pointsAndDetails) {
                add(
                    CustomReportBreakdown(
                        "points",
                        "امتیاز",
                        summary.totalPoints,
                        bars { it.totalPoints }
                    )
                )
            }
            if (sections.warningsAndDetails) {
                add(
                    CustomReportBreakdown(
                        "warnings",
                        "اخطار",
                        summary.totalWarnings,
                        bars { it.totalWarnings }
                    )
                )
            }
        }
    }

    /**
     * Dates the line as a local date when the epoch converts. Otherwise it falls back to
     * `formatRecordedAt` with the raw epoch. The value is prefixed with "+" and written in Persian
     * digits.
     */
    private fun StudentPoint.toPointLine(): CustomReportDetailLine {
        val date = dateFromEpoch(createdAtEpoch)
        val dateLabel = date?.let { PersianDateFormatter.format(it) }
            ?: PersianDateFormatter.formatRecordedAt(createdAtEpoch)
        return CustomReportDetailLine(
            dateLabel = dateLabel,
            title = title.ifBlank { "—" },
            valueLabel = "+${PersianDateFormatter.toPersianDigits(points)}"
        )
    }

    /**
     * Uses the same dating rule as points, but the warning count is shown without a sign.
     */
    private fun StudentWarning.toWarningLine(): CustomReportDetailLine {
        val date = dateFromEpoch(createdAtEpoch)
        val dateLabel = date?.let { PersianDateFormatter.format(it) }
            ?: PersianDateFormatter.formatRecordedAt(createdAtEpoch)
        return CustomReportDetailLine(
            dateLabel = dateLabel,
            title = title.ifBlank { "—" },
            valueLabel = PersianDateFormatter.toPersianDigits(count)
        )
    }

    /**
     * Non-positive epochs count as unknown. `runCatching` also turns an instant outside the
     * supported range into null instead of an exception.
     */
    private fun dateFromEpoch(epochMillis: Long): LocalDate? {
        if (epochMillis <= 0L) return null
        return runCatching {
            Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate()
        }.getOrNull()
    }

    /**
     * Entries with an unknown date are always excluded from a range.
     */
    private fun epochInRange(epoch: Long, range: AttendanceDateRange): Boolean {
        val date = dateFromEpoch(epoch) ?: return false
        return range.contains(date)
    }

    /**
     * Month-based periods use the helper, and the three- and six-month spans also take the book's
     * academic year. A custom range is ordered first: a start of Mar 10 and an end of Mar 1 become
     * Mar 1 to Mar 10.
     */
    private fun resolveRange(
        period: FullReportPeriod,
        monthKey: String,
        start: LocalDate,
        end: LocalDate,
        academicYear: String?
    ): AttendanceDateRange? = when (period) {
        FullReportPeriod.MONTHLY -> AttendancePeriodHelper.rangeForMonth(monthKey)
        FullReportPeriod.THREE_MONTHS -> AttendancePeriodHelper.rangeForMonths(monthKey, 3, academicYear)
        FullReportPeriod.SIX_MONTHS -> AttendancePeriodHelper.rangeForMonths(monthKey, 6, academicYear)
        FullReportPeriod.DATE_RANGE -> {
            val (a, b) = if (start.isAfter(end)) end to start else start to end
            AttendanceDateRange(a, b)
        }
    }

    /**
     * Builds the heading text for the chosen period. The multi-month labels put a fixed Persian
     * phrase before the month label.
     */
    private fun periodLabel(
        period: FullReportPeriod,
        monthKey: String,
        range: AttendanceDateRange?,
        academicYear: String?
    ): String = when (period) {
        FullReportPeriod.MONTHLY -> PersianDateFormatter.monthLabel(monthKey)
        FullReportPeriod.THREE_MONTHS -> "سه ماه منتهی به ${PersianDateFormatter.monthLabel(monthKey)}"
        FullReportPeriod.SIX_MONTHS -> "شش ماه منتهی به ${PersianDateFormatter.monthLabel(monthKey)}"
        // Uses the resolved, already-swapped range, so the label always shows the earlier date
        // first. A null range shows a dash.
        FullReportPeriod.DATE_RANGE -> range?.let { r ->
            "${PersianDateFormatter.format(r.start)} — ${PersianDateFormatter.format(r.end)}"
        } ?: "—"
    }
}

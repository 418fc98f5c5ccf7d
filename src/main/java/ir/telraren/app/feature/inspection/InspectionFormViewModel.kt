/*
 * Builds the live state of an inspection form for one class book, filtered to a chosen period, and
 * saves it. Streams of the book, its settings, students, attendance, evaluations, homework,
 * reviews, meetings, schedules and objective metadata are merged with the editable form fields
 * into one InspectionFormUiState. Each setter writes one MutableStateFlow, so every edit re-runs
 * the merge and recomputes all counts and subject scores. When opened on a stored inspection, init
 * copies it once into those flows. submit checks the current state, turns its counts into a
 * summary and saves it through InspectionRepository, keeping the returned id for later saves.
 */
package ir.telraren.app.feature.inspection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.HomeworkDao
import ir.telraren.app.data.local.dao.HomeworkReviewDao
import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.dao.WeeklyScheduleDao
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.InspectionRepository
import ir.telraren.app.data.repository.InspectionSummaryPayload
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.EvaluationAnalytics
import ir.telraren.app.domain.model.InspectionChecklistKey
import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every observed stream below is keyed by the bookId read from the saved-state handle, so all
 * figures belong to that one book.
 */
@HiltViewModel
class InspectionFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val classBookRepository: ClassBookRepository,
    private val studentDao: StudentDao,
    private val attendanceDao: AttendanceDao,
    private val evaluationDao: EvaluationDao,
    private val homeworkDao: HomeworkDao,
    private val homeworkReviewDao: HomeworkReviewDao,
    private val meetingDao: MeetingDao,
    private val weeklyScheduleDao: WeeklyScheduleDao,
    private val objectiveRepository: ObjectiveRepository,
    private val inspectionRepository: InspectionRepository,
    private val bookSettingsStore: BookSettingsStore,
) : ViewModel() {
    private val bookId: String = savedStateHandle.get<String>("bookId") ?: ""
    /**
     * Stays null for a missing or blank argument or the literal "new", which marks a fresh form;
     * only a non-null value makes init load a stored inspection.
     */
    private val existingId: String? = savedStateHandle.get<String>("inspectionId")?.takeIf { it.isNotBlank() && it != "new" }

    private val periodType = MutableStateFlow(InspectionPeriodType.MONTH)
    /**
     * The custom bounds are plain ISO strings defaulting to one month ago through today, and are
     * used only when the period type is CUSTOM.
     */
    private val customStart = MutableStateFlow(LocalDate.now().minusMonths(1).toString())
    private val customEnd = MutableStateFlow(LocalDate.now().toString())
    private val inspectorName = MutableStateFlow("")
    /**
     * Every checklist key is present from the start with false, so the saved map lists unchecked
     * items too.
     */
    private val checklist = MutableStateFlow(
        InspectionChecklistKey.entries.associate { it.key to false }
    )
    private val teachingStyle = MutableStateFlow<InspectionTeachingStyle?>(null)
    private val teachingFeedback = MutableStateFlow("")
    private val participationNote = MutableStateFlow("")
    private val overallFeedback = MutableStateFlow("")
    /**
     * Null means the inspector has not chosen yet; submit refuses to save while it is null.
     */
    private val formApproved = MutableStateFlow<Boolean?>(null)
    /**
     * This flag, errorMessage and savedId reach the UI only through the noteFields and savedId
     * slots of FormFields.
     */
    private val saveInProgress = MutableStateFlow(false)
    private val errorMessage = MutableStateFlow<String?>(null)
    private val savedId = MutableStateFlow<String?>(null)

    /**
     * Re-resolved whenever the type or either custom bound changes, so the data filters below
     * always follow the selected period.
     */
    private val periodRange = combine(periodType, customStart, customEnd) { type, start, end ->
        resolvePeriod(type, start, end)
    }

    /**
     * The sources are grouped into Quads and Triples and combined in stages to bring many flows
     * into one combine. Nothing is emitted until every source has emitted once, and filterNotNull
     * holds the default state while the book is missing. WhileSubscribed(5000) keeps the upstream
     * flows running for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<InspectionFormUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            bookSettingsStore.observe(bookId),
            studentDao.observeByClassBook(bookId),
            periodRange,
        ) { book, settings, students, range ->
            Quad(book, settings.teacherSignatureUri, students, range)
        },
        combine(
            attendanceDao.observeByClassBook(bookId),
            evaluationDao.observeByClassBook(bookId),
            homeworkDao.observeByClassBook(bookId),
            homeworkReviewDao.observeByClassBook(bookId),
        ) { att, groups, hw, reviews -> Quad(att, groups, hw, reviews) },
        combine(
            meetingDao.observeByClassBook(bookId),
            weeklyScheduleDao.observeByClassBook(bookId),
            objectiveRepository.observeObjectiveMeta(bookId),
        ) { meetings, schedules, objectives -> Triple(meetings, schedules, objectives) },
        combine(
            combine(periodType, customStart, customEnd, inspectorName, ::Quad),
            combine(
                checklist,
                teachingStyle,
                teachingFeedback,
                participationNote,
                ::Quad,
            ),
            combine(
                overallFeedback,
                formApproved,
                saveInProgress,
                errorMessage,
                ::Quad,
            ),
            savedId,
        ) { periodFields, teachingFields, noteFields, saved ->
            FormFields(periodFields, teachingFields, noteFields, saved)
        },
    ) { bookFields, records, related, f ->
        val (book, sig, students, range) = bookFields
        val (allAttendance, allEvaluations, allHomework, allReviews) = records
        val (meetings, schedules, objectives) = related
        // A set is used for the exact month-key lookups; monthKeysMatch is the fallback for keys
        // that differ in form.
        val monthKeys = range.monthKeys.toSet()
        val start = range.start
        val end = range.end
        // Dates that fail to parse count as in range only when allowEmpty is set.
        fun inRange(iso: String, allowEmpty: Boolean): Boolean {
            val d = runCatching { LocalDate.parse(iso) }.getOrElse { return allowEmpty }
            return !d.isBefore(start) && !d.isAfter(end)
        }
        // Attendance rows whose date cannot be parsed are dropped.
        val attendance = allAttendance.filter { inRange(it.dateIso, false) }
        // Evaluations are selected by month key rather than by date, either exactly or through
        // PersianDateFormatter.monthKeysMatch.
        val evaluations = allEvaluations.filter { e ->
            e.monthKey in monthKeys || monthKeys.any { PersianDateFormatter.monthKeysMatch(e.monthKey, it) }
        }
        // Homework whose assigned date cannot be parsed is kept, so it still counts in every
        // period.
        val homework = allHomework.filter { inRange(it.assignedDateIso, true) }
        val homeworkIds = homework.map { it.id }.toSet()
        // Reviews follow their homework into or out of the period; a review's own date plays no
        // part.
        val reviews = allReviews.filter { it.homeworkId in homeworkIds }
        val meetingsInRange = meetings.filter { inRange(it.dateIso, false) }
        val studentNames = students.associate { it.id to "${it.firstName} ${it.lastName}" }
        // The level rows get the same month filter, except that an empty key list keeps every row.
        val levelRows = EvaluationAnalytics.studentSubjectLevels(
            evaluations,
            objectives,
            null,
        ).filter { row ->
            monthKeys.isEmpty() || row.monthKey in monthKeys ||
                monthKeys.any { PersianDateFormatter.monthKeysMatch(row.monthKey, it) }
        }
        // Subject names come from the first element of each objective's metadata, deduplicated and
        // sorted to fix the breakdown order.
        val subjectNames = objectives.values.map { it.first }.distinct().sorted()
        val breakdowns = EvaluationAnalytics.subjectLevelBreakdowns(
            levelRows,
            studentNames,
            subjectNames,
        )
        val distribution = EvaluationAnalytics.levelDistributionFromRows(levelRows)
        // Each subject gets a weighted score as a percentage of the maximum of 4 points per
        // student. Example: 10 students with 5 EXCELLENT and 5 GOOD gives 5*4 + 5*3 = 35 and
        // 35*100 / (10*4) = 87.5. A total of zero is raised to 1, which yields 0 instead of a
        // division by zero.
        val subjectAverage = breakdowns.map { b ->
            val total = maxOf(b.totalStudents, 1)
            val score = DescriptiveLevel.entries.sumOf { level ->
                val weight = when (level) {
                    DescriptiveLevel.EXCELLENT -> 4
                    DescriptiveLevel.GOOD -> 3
                    DescriptiveLevel.ACCEPTABLE -> 2
                    DescriptiveLevel.NEEDS_IMPROVEMENT -> 1
                    DescriptiveLevel.NO_EFFECT -> 0
                }
                b.count(level) * weight
            }
            b.subjectName to (score * 100f / (total * 4))
        }
        // Attendance and review statuses are compared as raw strings, so a status outside these
        // names falls into none of the counts. scheduleCount counts all schedules, with no period
        // filter.
        InspectionFormUiState(
            book,
            sig,
            periodType = f.periodFields.first,
            f.periodFields.second,
            f.periodFields.third,
            periodLabel = range.label,
            startDateIso = start.toString(),
            endDateIso = end.toString(),
            inspectorName = f.periodFields.fourth,
            checklist = f.teachingFields.first,
            teachingStyle = f.teachingFields.second,
            teachingFeedback = f.teachingFields.third,
            participationNote = f.teachingFields.fourth,
            overallFeedback = f.noteFields.first,
            formApproved = f.noteFields.second,
            studentCount = students.size,
            presentCount = attendance.count { it.status == "PRESENT" },
            excusedCount = attendance.count { it.status == "EXCUSED" },
            unexcusedCount = attendance.count { it.status == "UNEXCUSED" },
            homeworkTotal = reviews.size,
            homeworkDone = reviews.count { it.status == "DONE" },
            homeworkPartial = reviews.count { it.status == "PARTIAL" },
            homeworkNotDone = reviews.count { it.status == "NOT_DONE" },
            evaluationCount = evaluations.size,
            meetingCount = meetingsInRange.size,
            scheduleCount = schedules.size,
            levelDistribution = distribution,
            subjectBreakdowns = breakdowns,
            subjectAverage,
            false,
            f.noteFields.third,
            f.noteFields.fourth,
            f.savedId,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), InspectionFormUiState())

    init {
        if (existingId != null) {
            viewModelScope.launch {
                // Only the first emission is read, so later changes to the stored record never
                // overwrite edits in progress. If none is found, every field keeps its default.
                inspectionRepository.observeInspection(existingId).first()?.let { inspection ->
                    periodType.value = inspection.periodType
                    customStart.value = inspection.startDateIso
                    customEnd.value = inspection.endDateIso
                    inspectorName.value = inspection.inspectorName
                    // An empty stored checklist keeps the default all-unchecked map instead of
                    // clearing the keys.
                    checklist.value = inspection.checklist.ifEmpty { checklist.value }
                    teachingStyle.value = inspection.teachingStyle
                    // Missing stored texts become blank strings, because the form fields never
                    // hold null.
                    teachingFeedback.value = inspection.teachingFeedback ?: ""
                    participationNote.value = inspection.participationNote ?: ""
                    overallFeedback.value = inspection.overallFeedback ?: ""
                    formApproved.value = inspection.formApproved
                    // Setting savedId here means a later submit reuses the stored id even when
                    // existingId is null.
                    savedId.value = inspection.id
                }
            }
        }
    }

    fun setPeriodType(type: InspectionPeriodType) { periodType.value = type }
    fun setCustomStart(iso: String) { customStart.value = iso }
    fun setCustomEnd(iso: String) { customEnd.value = iso }
    fun setInspectorName(value: String) { inspectorName.value = value }
    /**
     * A fresh map is built because StateFlow emits only when the new value is unequal to the old
     * one. Mutating the current map in place would not update the UI. A key not in the defaults is
     * simply added.
     */
    fun setChecklist(key: String, checked: Boolean) {
        checklist.update { it.toMutableMap().apply { put(key, checked) } }
    }
    fun setTeachingStyle(style: InspectionTeachingStyle) { teachingStyle.value = style }
    fun setTeachingFeedback(value: String) { teachingFeedback.value = value }
    fun setParticipationNote(value: String) { participationNote.value = value }
    fun setOverallFeedback(value: String) { overallFeedback.value = value }
    fun setFormApproved(value: Boolean) { formApproved.value = value }

    fun submit(onSaved: (String) -> Unit) {
        // Works on the latest emitted snapshot, so the saved counts are exactly the ones the form
        // shows at that moment.
        val state = uiState.value
        // Each failed check sets a message that appears in uiState and returns before any
        // coroutine starts.
        if (state.inspectorName.isBlank()) {
            errorMessage.value = "نام بازرس را وارد کنید."
            return
        }
        if (state.formApproved == null) {
            errorMessage.value = "تأیید یا عدم تأیید فرم را مشخص کنید."
            return
        }
        viewModelScope.launch {
            // The error is cleared only once a save actually begins, so a validation message stays
            // until the next valid submit.
            saveInProgress.value = true
            errorMessage.value = null
            val summary = InspectionSummaryPayload(
                state.studentCount,
                state.presentCount,
                state.excusedCount,
                state.unexcusedCount,
                state.homeworkTotal,
                state.homeworkDone,
                state.homeworkPartial,
                state.homeworkNotDone,
                state.evaluationCount,
                state.meetingCount,
                state.scheduleCount,
                state.levelDistribution.mapKeys { it.key.name },
                state.subjectBreakdowns.map { b ->
                    "${b.subjectName}: ${
                        DescriptiveLevel.entries.joinToString(" | ") { level ->
                            "${level.displayName}=${b.count(level)}"
                        }
                    }"
                },
            )
            // The id passed is existingId or else the one kept from an earlier save, so a repeat
            // submit on a new form sends the id returned the first time. formApproved is non-null
            // here, having passed the check above.
            val id = inspectionRepository.saveInspection(
                bookId,
                state.periodType,
                state.periodLabel,
                state.startDateIso,
                state.endDateIso,
                state.inspectorName,
                state.checklist,
                state.teachingStyle,
                state.teachingFeedback,
                state.participationNote,
                state.overallFeedback,
                state.formApproved == true,
                summary,
                existingId ?: savedId.value,
            )
            savedId.value = id
            saveInProgress.value = false
            // onSaved runs after savedId and the progress flag are updated, so the caller sees the
            // finished state.
            onSaved(id)
        }
    }

    /**
     * Turns the selected type into inclusive dates, a label and the month keys used to pick
     * evaluations. MONTH spans the last 31 days but selects only the current month's key. The
     * three- and six-month types step back whole calendar months from today.
     */
    private fun resolvePeriod(type: InspectionPeriodType, start: String, end: String): PeriodRange {
        val today = LocalDate.now()
        return when (type) {
            InspectionPeriodType.MONTH -> {
                val key = PersianDateFormatter.currentMonthKey()
                val (year, month) = PersianDateFormatter.toJalali(today)
                PeriodRange(
                    start = today.minusDays(31),
                    end = today,
                    label = "ماه ${PersianDateFormatter.monthLabel(PersianDateFormatter.monthKey(year, month))}",
                    monthKeys = listOf(key),
                )
            }
            InspectionPeriodType.THREE_MONTHS -> {
                val s = today.minusMonths(3)
                PeriodRange(s, today, "سه‌ماهه اخیر", PersianDateFormatter.monthKeysBetweenInclusive(s, today))
            }
            InspectionPeriodType.SIX_MONTHS -> {
                val s = today.minusMonths(6)
                PeriodRange(s, today, "شش‌ماهه اخیر", PersianDateFormatter.monthKeysBetweenInclusive(s, today))
            }
            InspectionPeriodType.CUSTOM -> {
                // An unparseable custom bound falls back to one month ago or to today. Reversed
                // bounds are swapped, so start 2024-05-10 with end 2024-03-01 gives the range
                // 2024-03-01 to 2024-05-10.
                val s = runCatching { LocalDate.parse(start) }.getOrElse { today.minusMonths(1) }
                val e = runCatching { LocalDate.parse(end) }.getOrElse { today }
                val lo = minOf(s, e)
                val hi = maxOf(s, e)
                PeriodRange(
                    start = lo,
                    end = hi,
                    label = "از ${PersianDateFormatter.format(lo)} تا ${PersianDateFormatter.format(hi)}",
                    monthKeys = PersianDateFormatter.monthKeysBetweenInclusive(lo, hi),
                )
            }
        }
    }

    /**
     * Start and end are inclusive bounds; monthKeys feeds the evaluation and level-row filters.
     */
    private data class PeriodRange(
        val start: LocalDate,
        val end: LocalDate,
        val label: String,
        val monthKeys: List<String>,
    )

    /**
     * A data class, so uiState can destructure it with val (a, b, c, d) through its generated
     * component functions.
     */
    private data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
    )

    /**
     * noteFields holds, in order, the overall feedback, approval choice, save-in-progress flag and
     * error message, matching the combine that builds it.
     */
    private data class FormFields(
        val periodFields: Quad<InspectionPeriodType, String, String, String>,
        val teachingFields: Quad<
            Map<String, Boolean>,
            InspectionTeachingStyle?,
            String,
            String,
            >,
        val noteFields: Quad<String, Boolean?, Boolean, String?>,
        val savedId: String?,
    )
}

/*
 * Builds the teacher profile screen state for one class book by combining live database,
 * preference and repository flows into a single TeacherProfileUiState. The book, settings,
 * students, attendance, evaluations, homework stats, meetings, today's attendance rows, reminders,
 * weekly schedule, today's lesson plans and two chart selections all feed one combine. Each
 * emission recomputes counts, chart series, setup progress and a sorted pending-task list. The
 * chart month and range are private mutable flows changed only through the select methods, and the
 * init block seeds the month. Photo and signature edits write back to the settings store, which
 * flows back into the state.
 */
package ir.telraren.app.feature.profile

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.AttendanceDao
import ir.telraren.app.data.local.dao.DailyLessonPlanDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.MeetingDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.dao.WeeklyScheduleDao
import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.MeetingEntity
import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.local.entity.WeeklyScheduleEntryEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.repository.AttendanceRepository
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.HomeworkCompletionStat
import ir.telraren.app.data.repository.HomeworkRepository
import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.attendance.AttendancePeriodHelper
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.evaluationChartScore
import ir.telraren.app.ui.components.ChartSlice
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds no cached data of its own: every field of the UI state is rederived from the latest value
 * of each source flow.
 */
@HiltViewModel
class TeacherProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    private val bookSettingsStore: BookSettingsStore,
    studentDao: StudentDao,
    attendanceDao: AttendanceDao,
    evaluationDao: EvaluationDao,
    weeklyScheduleDao: WeeklyScheduleDao,
    dailyLessonPlanDao: DailyLessonPlanDao,
    homeworkRepository: HomeworkRepository,
    meetingDao: MeetingDao,
    attendanceRepository: AttendanceRepository,
    remindersStore: RemindersStore
) : ViewModel() {

    /**
     * Read once from the navigation arguments; every observed flow and every settings write below
     * is keyed by this value.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()
    /**
     * Fixed when the ViewModel is created, so every "today" filter, the today attendance query and
     * overdue checks all use that date for the ViewModel's whole life.
     */
    private val today = LocalDate.now()
    private val todayIso = today.toString()
    /**
     * Null means no month has been picked yet; uiState falls back to the book's default month
     * until the init block or a selection fills it.
     */
    private val chartMonthKey = MutableStateFlow<String?>(null)
    private val chartRangeMode = MutableStateFlow(AttendanceChartRangeMode.MONTHLY)

    /**
     * Writes only while the key is still null, so later book emissions never overwrite a month the
     * user has selected.
     */
    init {
        // Picks a default chart month from the book's academic year until one is selected.
        viewModelScope.launch {
            classBookRepository.observeBook(bookId).filterNotNull().collect { book ->
                if (chartMonthKey.value == null) {
                    chartMonthKey.value = PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)
                }
            }
        }
    }

    /**
     * combine takes at most five typed flows, so the ten main sources are packed into two arrays
     * of five and unpacked by index below; the indices must match the arrayOf order. Nothing is
     * emitted until every source has emitted once, and books that are null are filtered out.
     */
    val uiState: StateFlow<TeacherProfileUiState> = combine(
        combine(
            classBookRepository.observeBook(bookId).filterNotNull(),
            bookSettingsStore.observe(bookId),
            studentDao.observeByClassBook(bookId),
            attendanceDao.observeByClassBook(bookId),
            evaluationDao.observeByClassBook(bookId)
        ) { book, settings, students, attendance, evaluations ->
            arrayOf(book, settings, students, attendance, evaluations)
        },
        combine(
            homeworkRepository.observeClassHomeworkStats(bookId),
            meetingDao.observeByClassBook(bookId),
            attendanceRepository.observeDayDetailed(bookId, todayIso),
            remindersStore.observeForBook(bookId),
            weeklyScheduleDao.observeByClassBook(bookId)
        ) { homework, meetings, todayAttendance, reminders, weeklySchedule ->
            arrayOf(homework, meetings, todayAttendance, reminders, weeklySchedule)
        },
        dailyLessonPlanDao.observeByDate(bookId, todayIso),
        chartMonthKey,
        chartRangeMode
    ) { inputs, secondary, plans, monthKey, chartMode ->
        val book = inputs[0] as ClassBook
        val settings = inputs[1] as BookClassSettings
        // Inactive students are dropped here, so studentCount, level grouping and the setup checks
        // all count active students only.
        val students = (inputs[2] as List<StudentEntity>).filter { it.isActive }.map { it.toDomain() }
        val studentById = students.associateBy { it.id }
        val attendance = inputs[3] as List<AttendanceRecordEntity>
        val evaluations = inputs[4] as List<StudentEvaluationEntity>

        // The array elements lose their generic types, so these casts cannot be checked at
        // runtime; a wrong index would fail only when an element is used.
        @Suppress("UNCHECKED_CAST")
        val homework = secondary[0] as List<HomeworkCompletionStat>
        val meetings = secondary[1] as List<MeetingEntity>
        @Suppress("UNCHECKED_CAST")
        val todayStudentAttendance = secondary[2] as List<StudentAttendanceRow>
        @Suppress("UNCHECKED_CAST")
        val reminders = secondary[3] as List<ReminderItem>
        val weeklySchedule = secondary[4] as List<WeeklyScheduleEntryEntity>

        // Counted from the raw attendance table, separately from todayStudentAttendance, which
        // drives the setup and unmarked checks.
        val todayRecords = attendance.filter { it.dateIso == todayIso }
        // Covers emissions that arrive before the init block has set the month key.
        val effectiveMonthKey = monthKey
            ?: PersianDateFormatter.defaultEvaluationMonthKey(book.academicYear)

        // One point per month: scores of zero or below are dropped before averaging, so scores 3,
        // 0 and 4 give 3.5, and a month with no positive score plots as 0. The label is the first
        // word of the month label, and points are ordered by compareMonthKeys rather than by
        // string order.
        val evaluationMonthly = evaluations.groupBy { it.monthKey }
            .map { (key, rows) ->
                val scores = rows.map { evaluationChartScore(it.score, it.level) }
                    .filter { it > 0 }
                key to
                    (PersianDateFormatter.monthLabel(key)
                        .substringBefore(' ') to
                        if (scores.isEmpty()) 0f else scores.average().toFloat())
            }
            .sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.first, b.first) }
            .map { it.second }

        // Dates that fail to parse are skipped instead of failing the whole flow.
        val attendanceDates = attendance
            .mapNotNull { runCatching { LocalDate.parse(it.dateIso) }.getOrNull() }
        val chartRange = AttendancePeriodHelper.resolveChartLineRange(
            chartMode,
            effectiveMonthKey,
            today,
            attendanceDates
        )
        // Records are filtered to the resolved range before the daily trend is built from them and
        // that same range.
        val attendanceInRange = AttendancePeriodHelper.filterRecords(attendance, chartRange)
        val attendanceTrend = AttendancePeriodHelper.buildClassDailyTrend(attendanceInRange, chartRange)

        // The third bar adds notDone and unreviewed together, so the three bars cover every
        // counted homework outcome.
        val homeworkChart = listOf(
            "انجام‌شده" to homework.sumOf { it.done }.toFloat(),
            "ناقص" to homework.sumOf { it.partial }.toFloat(),
            "بررسی‌نشده" to homework.sumOf { it.notDone + it.unreviewed }.toFloat()
        )

        val groupedLevels = ClassEvaluationAnalysisViewModel.buildOverallLevelGroups(studentById, evaluations)

        // Attendance counts as done only if every row for today has a status: with 20 rows and 18
        // statuses it is false, and unmarkedToday is 2.
        val todayStatuses = todayStudentAttendance.mapNotNull { it.status }
        val hasAttendanceDataToday =
            studentById.isNotEmpty() &&
                todayStatuses.size == todayStudentAttendance.size &&
                todayStatuses.isNotEmpty()

        val hasSubjectConfigured = weeklySchedule.any { it.subjectName.isNotBlank() }
        val hasDailyPlan = plans.any { it.activitiesText.isNotBlank() || it.subjectName.isNotBlank() }
        val currentMonthKey = PersianDateFormatter.currentMonthKey()
        // Uses the real current month, not the month chosen for the chart.
        val hasReviewedEvaluationThisMonth =
            studentById.isNotEmpty() && evaluations.any { it.monthKey == currentMonthKey }

        val setupSteps = BookSetupProgress.computeSetupSteps(
            studentCount = studentById.size,
            scheduleDone = hasSubjectConfigured,
            attendanceDone = hasAttendanceDataToday,
            unmarkedToday = todayStudentAttendance.size - todayStatuses.size,
            lessonPlanDone = hasDailyPlan,
            evaluationDone = hasReviewedEvaluationThisMonth,
            currentMonthKey = currentMonthKey
        )
        val setupComplete = BookSetupProgress.isSetupComplete(setupSteps)
        // Built from the same setup steps, so any step that is not done also appears as a pending
        // task.
        val pendingTasks = buildPendingTasks(homework, meetings, setupSteps)

        TeacherProfileUiState(
            teacherName = book.teacherFullName,
            schoolName = book.schoolName,
            gradeName = book.grade.displayName,
            academicYear = book.academicYear,
            studentCount = studentById.size,
            teacherPhotoUri = settings.teacherPhotoUri,
            teacherSignatureUri = settings.teacherSignatureUri,
            reminders = reminders,
            presentCount = todayRecords.count { it.status == "PRESENT" },
            excusedCount = todayRecords.count { it.status == "EXCUSED" },
            unexcusedCount = todayRecords.count { it.status == "UNEXCUSED" },
            lateCount = todayRecords.count { it.status == "LATE" },
            earlyLeaveCount = todayRecords.count { it.status == "EARLY_LEAVE" },
            attendanceTrend = attendanceTrend,
            attendanceChartMonthKey = effectiveMonthKey,
            attendanceChartRange = chartMode,
            evaluationTrend = evaluationMonthly,
            homeworkBars = homeworkChart,
            levelSlices = groupedLevels.filter { it.count > 0 }.map { slice ->
                ChartSlice(
                    label = slice.level.displayName,
                    value = slice.count,
                    color = levelColor(slice.level)
                )
            },
            excellentStudents = groupedLevels.firstOrNull { it.level == DescriptiveLevel.EXCELLENT }?.count ?: 0,
            goodStudents = groupedLevels.firstOrNull { it.level == DescriptiveLevel.GOOD }?.count ?: 0,
            acceptableStudents = groupedLevels.firstOrNull { it.level == DescriptiveLevel.ACCEPTABLE }?.count ?: 0,
            needsWorkStudents = groupedLevels.firstOrNull { it.level == DescriptiveLevel.NEEDS_IMPROVEMENT }?.count ?: 0,
            evaluatedStudentCount = groupedLevels.sumOf { it.count },
            setupSteps = setupSteps,
            setupComplete = setupComplete,
            pendingTasks = pendingTasks,
            allComplete = pendingTasks.isEmpty() && setupComplete
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TeacherProfileUiState())

    /**
     * A null selection is ignored, so once a month is chosen the chart cannot return to the
     * default month.
     */
    fun selectAttendanceChartMonth(monthKey: String?) {
        if (monthKey == null) return
        chartMonthKey.value = monthKey
    }

    fun selectAttendanceChartRange(mode: AttendanceChartRangeMode) {
        chartRangeMode.value = mode
    }

    /**
     * Reads the stored settings and saves a copy with only the photo changed, keeping the other
     * fields; the new value reaches uiState through the observed settings flow.
     */
    fun updatePhoto(photoUri: String?) {
        viewModelScope.launch {
            val current = bookSettingsStore.get(bookId)
            bookSettingsStore.save(
                bookId = bookId,
                settings = current.copy(teacherPhotoUri = photoUri)
            )
        }
    }

    fun updateSignature(signatureUri: String?) {
        viewModelScope.launch {
            val current = bookSettingsStore.get(bookId)
            bookSettingsStore.save(
                bookId = bookId,
                settings = current.copy(teacherSignatureUri = signatureUri)
            )
        }
    }

    /**
     * Clearing is saving a null signature URI through the same read-copy-save path.
     */
    fun clearSignature() {
        updateSignature(null)
    }

    /**
     * Collects tasks in the order setup steps, homework reviews, today's meetings; distinctBy
     * keeps the first item for each id, then overdue items sort first and ties sort by title.
     */
    private fun buildPendingTasks(
        homeworkStats: List<HomeworkCompletionStat>,
        meetings: List<MeetingEntity>,
        setupSteps: List<SetupStepItem>
    ): List<PendingTaskItem> {
        val raw = mutableListOf<PendingTaskItem>()

        setupSteps
            .filterNot { it.isDone }
            .forEach { step ->
                raw += PendingTaskItem(
                    id = step.id,
                    title = step.title,
                    subtitle = step.subtitle,
                    isOverdue = false,
                    routeKey = step.routeKey
                )
            }

        // Only homework with unreviewed students is considered; the review date falls back to the
        // due date.
        homeworkStats
            .filter { it.unreviewed > 0 }
            .forEach { stat ->
                val reviewIso = stat.reviewDateIso ?: stat.dueDateIso
                // A date that fails to parse counts as today, giving a task for today that is not
                // overdue.
                val reviewDate = runCatching { LocalDate.parse(reviewIso) }.getOrNull() ?: today
                // Against today being the 10th: a review date of the 9th is overdue, the 10th is
                // due today, and the 11th produces no task.
                if (reviewDate.isAfter(today)) return@forEach
                val overdue = reviewDate.isBefore(today)
                raw += PendingTaskItem(
                    id = "homework_${stat.homeworkId}",
                    title = if (overdue) "بررسی تکلیف (عقب‌افتاده)" else "بررسی تکلیف امروز",
                    subtitle = "${stat.title} — ${PersianDateFormatter.toPersianDigits(stat.unreviewed)} دانش‌آموز • ${stat.assigneeLabel}",
                    isOverdue = overdue,
                    routeKey = "homework_${stat.homeworkId}"
                )
            }

        // Each meeting today gets its own id but all share the single meetings route.
        meetings
            .filter { it.dateIso == todayIso }
            .forEach { meeting ->
                raw += PendingTaskItem(
                    id = "meeting_${meeting.id}",
                    title = "جلسه امروز",
                    subtitle = "${meeting.title} — ${meeting.timeLabel}",
                    isOverdue = false,
                    routeKey = "meetings"
                )
            }

        return raw
            .distinctBy { it.id }
            .sortedWith(compareByDescending<PendingTaskItem> { it.isOverdue }.thenBy { it.title })
    }

    /**
     * The when lists all five levels with a fixed color for each, so level slices keep the same
     * color on every emission.
     */
    private fun levelColor(level: DescriptiveLevel): Color = when (level) {
        DescriptiveLevel.EXCELLENT -> Color(0xFF2E7D32)
        DescriptiveLevel.GOOD -> Color(0xFF1565C0)
        DescriptiveLevel.ACCEPTABLE -> Color(0xFFEF6C00)
        DescriptiveLevel.NEEDS_IMPROVEMENT -> Color(0xFFC62828)
        DescriptiveLevel.NO_EFFECT -> Color(0xFF607D8B)
    }

}

/*
 * Builds the dashboard screen state for the single class book whose id comes from the saved
 * "bookId" argument. A nested flatMapLatest chain goes from the book to its objective subjects and
 * then to today's ISO date. Inside it, four combined groups (core data, settings with occasions
 * and news, setup progress, and the evaluation/prompt flags) merge into one DashboardUiState. That
 * state is computed on the Default dispatcher and shared while the UI collects it. Occasions and
 * news live in local MutableStateFlows filled by the refresh methods, while dismiss and reminder
 * actions write to stores whose flows feed back into uiState.
 */
package ir.telraren.app.feature.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.local.dao.DailyLessonPlanDao
import ir.telraren.app.data.local.dao.EvaluationDao
import ir.telraren.app.data.local.dao.StudentDao
import ir.telraren.app.data.local.entity.DailyLessonPlanEntity
import ir.telraren.app.data.lock.AppLockController
import ir.telraren.app.data.preferences.AppPreferences
import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.preferences.BookSettingsStore
import ir.telraren.app.data.preferences.ReminderItem
import ir.telraren.app.data.preferences.RemindersStore
import ir.telraren.app.data.preferences.currentWeekShiftLabel
import ir.telraren.app.data.preferences.isUnifiedScheduleMode
import ir.telraren.app.data.repository.AttendanceRepository
import ir.telraren.app.data.repository.BudgetItem
import ir.telraren.app.data.repository.BudgetRepository
import ir.telraren.app.data.repository.ClassBookRepository
import ir.telraren.app.data.repository.ObjectiveRepository
import ir.telraren.app.data.repository.ScheduleRepository
import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.domain.calendar.OccasionsLoadResult
import ir.telraren.app.domain.calendar.PersianOccasionsProvider
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.news.MeduNewsLoadResult
import ir.telraren.app.domain.news.MeduNewsProvider
import ir.telraren.app.domain.planning.WeekendPlanningKind
import ir.telraren.app.feature.profile.BookSetupProgress
import ir.telraren.app.util.TimeIrWebViewHolder
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt supplies every dependency, and SavedStateHandle carries the navigation argument that scopes
 * all queries.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    classBookRepository: ClassBookRepository,
    attendanceRepository: AttendanceRepository,
    budgetRepository: BudgetRepository,
    private val objectiveRepository: ObjectiveRepository,
    bookSettingsStore: BookSettingsStore,
    studentDao: StudentDao,
    scheduleRepository: ScheduleRepository,
    dailyLessonPlanDao: DailyLessonPlanDao,
    evaluationDao: EvaluationDao,
    private val appPreferences: AppPreferences,
    occasionsProvider: PersianOccasionsProvider,
    meduNewsProvider: MeduNewsProvider,
    private val remindersStore: RemindersStore,
    val timeIrWebViewHolder: TimeIrWebViewHolder,
    private val appLockController: AppLockController,
) : ViewModel() {

    /**
     * Read once at construction, and a missing argument becomes orEmpty instead of throwing. Every
     * repository, store and preference call below uses this same id.
     */
    private val bookId: String = savedStateHandle.get<String>("bookId").orEmpty()

    private val occasionsProvider = occasionsProvider
    private val meduNewsProvider = meduNewsProvider

    /**
     * Holds the date as LocalDate.toString() text, and only refreshToday changes it. Attendance,
     * lesson plans and reminder filtering stay on the captured date until then, even if the screen
     * stays open past midnight.
     */
    private val todayIso = MutableStateFlow(LocalDate.now().toString())

    /**
     * Starts in the loading state so the first uiState emission shows a spinner before
     * refreshOccasions finishes.
     */
    private val occasionsState = MutableStateFlow(OccasionsLoadResult(isLoading = true))

    private val newsState = MutableStateFlow(MeduNewsLoadResult(isLoading = true))

    /** آیا پین قفل اپ تنظیم شده است. */
    val pinIsSet: StateFlow<Boolean> = appPreferences.pinIsSet.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        false,
    )

    /**
     * Runs before uiState is initialized because Kotlin runs initializers in declaration order.
     * The refresh calls only launch coroutines, so construction never waits on the network loads.
     */
    init {
        refreshOccasions()
        refreshNews()
        // پیش‌گرم کردن WebView مربوط به time.ir روی رشتهٔ اصلی.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            timeIrWebViewHolder.warmUp()
        }
    }

    /**
     * filterNotNull holds back all output until the book exists, so collectors see the default
     * DashboardUiState() until then. Each new book emission cancels and rebuilds every inner
     * subscription.
     */
    val uiState: StateFlow<DashboardUiState> = classBookRepository.observeBook(bookId)
        .filterNotNull()
        .flatMapLatest { book ->
            objectiveRepository.observeSubjects(bookId, book.grade).flatMapLatest { objectiveSubjects ->
                todayIso.flatMapLatest { today ->
                    val core = combine(
                        attendanceRepository.observeDayDetailed(bookId, today),
                        remindersStore.observeForBook(bookId),
                        budgetRepository.observeBudget(bookId, book.grade, objectiveSubjects),
                    ) { attendance, reminders, budgetItems ->
                        CoreSnapshot(attendance, reminders, budgetItems)
                    }

                    // Re-emits whenever refreshOccasions or refreshNews writes a new load result,
                    // not only when settings change.
                    val settingsSnap = combine(
                        bookSettingsStore.observe(bookId),
                        occasionsState,
                        newsState,
                        appPreferences.weekendPlanningPromptShownIso(bookId),
                    ) { settings, occasions, news, weekendPromptIso ->
                        SettingsSnapshot(settings, occasions, news, weekendPromptIso)
                    }

                    // Settings are observed again here because the unified-schedule flag is an
                    // argument of the schedule query. Changing that setting re-subscribes to the
                    // schedule check with the new mode.
                    val setupSnap = bookSettingsStore.observe(bookId).flatMapLatest { settings ->
                        combine(
                            studentDao.observeActiveCount(bookId),
                            scheduleRepository.observeScheduleSetupComplete(
                                bookId,
                                book.grade.isMultiGrade,
                                settings.isUnifiedScheduleMode(),
                            ),
                            dailyLessonPlanDao.observeByDate(bookId, today),
                        ) { students, scheduleDone, todayPlans ->
                            SetupSnapshot(students, scheduleDone, todayPlans)
                        }
                    }

                    // currentMonthKey() is evaluated only when this group is rebuilt, so the month
                    // checked changes only after the book or todayIso changes.
                    val eval = combine(
                        evaluationDao.existsForMonth(bookId, PersianDateFormatter.currentMonthKey()),
                        appPreferences.setupPromptDismissed(bookId),
                    ) { evalDone, dismissed -> evalDone to dismissed }

                    // combine emits nothing until each of the four groups has emitted at least
                    // once, then recomputes on any later emission.
                    combine(core, settingsSnap, setupSnap, eval) { core, s, su, ev ->
                        val (settings, occasions, news, weekendPromptIso) = s
                        val (students, scheduleDone, todayPlans) = su
                        val (evalDone, setupDismissed) = ev
                        val attendance = core.attendanceRows
                        // Example: rows with statuses PRESENT, EXCUSED, UNEXCUSED, null and null
                        // give present 1, absent 2 and unmarked 2.
                        val present = attendance.count { it.status == ir.telraren.app.domain.model.AttendanceStatus.PRESENT }
                        val absent = attendance.count {
                            it.status == ir.telraren.app.domain.model.AttendanceStatus.EXCUSED ||
                                it.status == ir.telraren.app.domain.model.AttendanceStatus.UNEXCUSED
                        }
                        val unmarked = attendance.count { it.status == null }
                        // The calendar text, the weekly shift label and the weekend prompt read
                        // the wall clock at each recompute, while the queries above use todayIso.
                        val gregorianToday = LocalDate.now()
                        // A plan counts as today's lesson if either its activities text or its
                        // subject name is non-blank.
                        val hasTodayLesson = todayPlans.any { plan ->
                            plan.activitiesText.isNotBlank() || plan.subjectName.isNotBlank()
                        }
                        val currentMonthKey = PersianDateFormatter.currentMonthKey()
                        // True only with at least one active student, no unmarked row and at least
                        // one marked row. For example, with 3 students and all rows marked it is
                        // true, but one null row makes it false.
                        val attendanceSetupDone = students > 0 && unmarked == 0 && attendance.any { it.status != null }
                        val steps = BookSetupProgress.computeSetupSteps(
                            studentCount = students,
                            scheduleDone = scheduleDone,
                            attendanceDone = attendanceSetupDone,
                            unmarkedToday = unmarked,
                            lessonPlanDone = hasTodayLesson,
                            evaluationDone = students > 0 && evalDone,
                            currentMonthKey = currentMonthKey,
                        )
                        DashboardUiState(
                            book = book.copy(studentCount = attendance.size),
                            studentCount = attendance.size,
                            presentToday = present,
                            absentToday = absent,
                            unmarkedToday = unmarked,
                            budgetProgressPercent = budgetRepository.formatProgressPercent(core.budgetItems),
                            calendarInfo = TodayCalendarInfo(
                                shamsi = PersianDateFormatter.formatShamsiFull(gregorianToday),
                                hijri = PersianDateFormatter.formatHijri(gregorianToday),
                                gregorian = PersianDateFormatter.formatGregorian(gregorianToday),
                            ),
                            todayOccasions = occasions.occasions,
                            nearestOccasion = occasions.nearest,
                            occasionsOffline = occasions.isOffline,
                            occasionsLoading = occasions.isLoading,
                            occasionsFetchFailed = occasions.fetchFailed,
                            reminders = core.reminders
                                .filter { it.dateIso == today },
                            notificationCount = core.reminders
                                .count { it.dateIso == today }
                                .coerceAtMost(9),
                            attendanceRows = attendance,
                            teacherPhotoUri = settings.teacherPhotoUri,
                            dashboardShortcuts = settings.dashboardShortcuts,
                            newsItems = news.items,
                            newsLoading = news.isLoading,
                            newsOffline = news.isOffline,
                            newsFetchFailed = news.fetchFailed,
                            setupComplete = BookSetupProgress.isSetupComplete(steps),
                            setupPromptDismissed = setupDismissed,
                            setupHasPartialProgress = BookSetupProgress.hasPartialProgress(steps),
                            setupRemainingSectionsPhrase = BookSetupProgress.remainingSectionsPhrase(steps),
                            weeklyShiftLabel = settings.currentWeekShiftLabel(gregorianToday),
                            weekendPromptKind = run {
                                // dismissWeekendPlanningPrompt stores today's date, so this
                                // comparison hides the prompt for the rest of that day. It can
                                // return on a later day whenever resolve yields a kind.
                                val kind = WeekendPlanningKind.resolve(gregorianToday, settings)
                                if (weekendPromptIso == gregorianToday.toString()) null else kind
                            },
                        )
                    }
                }
            }
        }
        .flowOn(Dispatchers.Default)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            DashboardUiState(),
        )

    fun lockAppNow() {
        appLockController.lockNow()
    }

    /**
     * MutableStateFlow ignores a value equal to the current one, so calling this on the same day
     * does not rebuild the chain.
     */
    fun refreshToday() {
        todayIso.value = LocalDate.now().toString()
    }

    /**
     * Sets loading first so the UI shows progress during the fetch. Overlapping calls each launch
     * their own job, and whichever finishes last sets the final state.
     */
    fun refreshNews() {
        viewModelScope.launch {
            newsState.value = MeduNewsLoadResult(isLoading = true)
            newsState.value = meduNewsProvider.loadLatest(minCount = 10)
        }
    }

    /**
     * Loads occasions for the wall-clock date at call time, not for todayIso, and reports loading
     * first the same way refreshNews does.
     */
    fun refreshOccasions() {
        viewModelScope.launch {
            occasionsState.value = OccasionsLoadResult(isLoading = true)
            val today = LocalDate.now()
            occasionsState.value = occasionsProvider.loadFor(today)
        }
    }

    /** یادآورهای پیش‌فرض را فقط در صورت نبود، اضافه می‌کند. */
    fun addSuggestedReminders() {
        // The new reminders reach the UI through the observeForBook flow already combined into
        // uiState.
        viewModelScope.launch { remindersStore.ensureDefaults(bookId) }
    }

    fun dismissSetupPrompt() {
        // Once saved, the setupPromptDismissed flow emits true and uiState recomputes with the
        // prompt hidden.
        viewModelScope.launch { appPreferences.setSetupPromptDismissed(bookId, true) }
    }

    fun dismissWeekendPlanningPrompt() {
        viewModelScope.launch {
            appPreferences.setWeekendPlanningPromptShownIso(bookId, LocalDate.now().toString())
        }
    }

    /**
     * فهرست دانش‌آموزان هر برگهٔ آمار.
     * غایبان = موجه + غیرموجه؛ بی‌خبران = بدون ثبت وضعیت.
     */
    fun studentsForSheet(
        sheet: DashboardStatSheet,
        rows: List<StudentAttendanceRow>,
    ): List<StudentAttendanceRow> = when (sheet) {
        // Returns the list unfiltered, the same list whose size becomes studentCount.
        DashboardStatSheet.ALL -> rows
        DashboardStatSheet.PRESENT ->
            rows.filter { it.status == AttendanceStatus.PRESENT }
        DashboardStatSheet.ABSENT ->
            rows.filter {
                it.status == AttendanceStatus.EXCUSED ||
                    it.status == AttendanceStatus.UNEXCUSED
            }
        DashboardStatSheet.UNMARKED ->
            rows.filter { it.status == null }
    }

    /**
     * These holders exist so the final combine takes four flows using kotlinx's typed overloads,
     * and so their fields can be destructured inside the transform.
     */
    private data class CoreSnapshot(
        val attendanceRows: List<StudentAttendanceRow>,
        val reminders: List<ReminderItem>,
        val budgetItems: List<BudgetItem>,
    )

    private data class SettingsSnapshot(
        val settings: BookClassSettings,
        val occasions: OccasionsLoadResult,
        val news: MeduNewsLoadResult,
        val weekendShownIso: String?,
    )

    private data class SetupSnapshot(
        val studentCount: Int,
        val scheduleDone: Boolean,
        val lessonPlans: List<DailyLessonPlanEntity>,
    )

}

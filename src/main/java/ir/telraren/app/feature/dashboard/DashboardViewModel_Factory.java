/*
 * Builds DashboardViewModel for Dagger from sixteen dependencies: a SavedStateHandle, five
 * repositories, three stores, two DAOs beside StudentDao, AppPreferences, a
 * PersianOccasionsProvider, a MeduNewsProvider, a TimeIrWebViewHolder and an AppLockController.
 * create only stores the sixteen providers, and nothing is resolved until get. get calls each
 * provider once, in constructor order, and passes the results to newInstance, the one place that
 * calls the constructor. A change to the view model's constructor must be mirrored in the fields,
 * the constructor here, create, get and newInstance.
 */
package ir.telraren.app.feature.dashboard;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.DailyLessonPlanDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.preferences.RemindersStore;
import ir.telraren.app.data.repository.AttendanceRepository;
import ir.telraren.app.data.repository.BudgetRepository;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.ScheduleRepository;
import ir.telraren.app.domain.calendar.PersianOccasionsProvider;
import ir.telraren.app.domain.news.MeduNewsProvider;
import ir.telraren.app.util.TimeIrWebViewHolder;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Asked afresh on each get, so every dashboard view model receives whatever handle the provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<AttendanceRepository> attendanceRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Despite its name, this field is a Provider of PersianOccasionsProvider. Its get yields that
   * object, which newInstance passes on as its occasionsProvider parameter.
   */
  private final Provider<PersianOccasionsProvider> occasionsProvider;

  /**
   * A Provider of MeduNewsProvider. Calling get on it yields the MeduNewsProvider object itself,
   * not news content.
   */
  private final Provider<MeduNewsProvider> meduNewsProvider;

  private final Provider<RemindersStore> remindersStoreProvider;

  /**
   * Resolved per get like the other fields. Whether dashboard view models share a holder depends
   * on how its provider is scoped.
   */
  private final Provider<TimeIrWebViewHolder> timeIrWebViewHolderProvider;

  private final Provider<AppLockController> appLockControllerProvider;

  /**
   * Private so that only create builds the factory. It assigns each provider to the field of the
   * same name and calls none of them, so creating the factory triggers no dependency construction.
   */
  private DashboardViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PersianOccasionsProvider> occasionsProvider,
      Provider<MeduNewsProvider> meduNewsProvider,
      Provider<RemindersStore> remindersStoreProvider,
      Provider<TimeIrWebViewHolder> timeIrWebViewHolderProvider,
      Provider<AppLockController> appLockControllerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.dailyLessonPlanDaoProvider = dailyLessonPlanDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.occasionsProvider = occasionsProvider;
    this.meduNewsProvider = meduNewsProvider;
    this.remindersStoreProvider = remindersStoreProvider;
    this.timeIrWebViewHolderProvider = timeIrWebViewHolderProvider;
    this.appLockControllerProvider = appLockControllerProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Each provider is called exactly once per get, in constructor order. If one throws, the build
    // stops before any view model exists, and providers earlier in the list have already been
    // called. The sixteen types are all distinct, so a misordered argument fails to compile.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), attendanceRepositoryProvider.get(), budgetRepositoryProvider.get(), objectiveRepositoryProvider.get(), bookSettingsStoreProvider.get(), studentDaoProvider.get(), scheduleRepositoryProvider.get(), dailyLessonPlanDaoProvider.get(), evaluationDaoProvider.get(), appPreferencesProvider.get(), occasionsProvider.get(), meduNewsProvider.get(), remindersStoreProvider.get(), timeIrWebViewHolderProvider.get(), appLockControllerProvider.get());
  }

  /**
   * Static entry point standing in for the private constructor. It takes the providers in the same
   * order as the fields and newInstance.
   */
  public static DashboardViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<PersianOccasionsProvider> occasionsProvider,
      Provider<MeduNewsProvider> meduNewsProvider,
      Provider<RemindersStore> remindersStoreProvider,
      Provider<TimeIrWebViewHolder> timeIrWebViewHolderProvider,
      Provider<AppLockController> appLockControllerProvider) {
    return new DashboardViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, attendanceRepositoryProvider, budgetRepositoryProvider, objectiveRepositoryProvider, bookSettingsStoreProvider, studentDaoProvider, scheduleRepositoryProvider, dailyLessonPlanDaoProvider, evaluationDaoProvider, appPreferencesProvider, occasionsProvider, meduNewsProvider, remindersStoreProvider, timeIrWebViewHolderProvider, appLockControllerProvider);
  }

  /**
   * Builds the view model straight from already resolved dependencies, skipping the providers. get
   * also goes through here, so the constructor call lives in one place.
   */
  public static DashboardViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, AttendanceRepository attendanceRepository,
      BudgetRepository budgetRepository, ObjectiveRepository objectiveRepository,
      BookSettingsStore bookSettingsStore, StudentDao studentDao,
      ScheduleRepository scheduleRepository, DailyLessonPlanDao dailyLessonPlanDao,
      EvaluationDao evaluationDao, AppPreferences appPreferences,
      PersianOccasionsProvider occasionsProvider, MeduNewsProvider meduNewsProvider,
      RemindersStore remindersStore, TimeIrWebViewHolder timeIrWebViewHolder,
      AppLockController appLockController) {
    return new DashboardViewModel(savedStateHandle, classBookRepository, attendanceRepository, budgetRepository, objectiveRepository, bookSettingsStore, studentDao, scheduleRepository, dailyLessonPlanDao, evaluationDao, appPreferences, occasionsProvider, meduNewsProvider, remindersStore, timeIrWebViewHolder, appLockController);
  }
}

/*
 * Builds TeacherProfileViewModel instances for Dagger from twelve providers, one for each
 * constructor argument. create only stores the providers and resolves nothing. Each get call then
 * asks every provider for a value, in constructor parameter order, and passes the values to
 * newInstance, which calls the constructor directly. No view model is cached, so every get returns
 * a new one, although its dependencies may be shared objects if a provider hands back the same
 * instance. newInstance also lets code that already holds the dependencies build the view model
 * without any providers.
 */
package ir.telraren.app.feature.profile;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.DailyLessonPlanDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.MeetingDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.local.dao.WeeklyScheduleDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.preferences.RemindersStore;
import ir.telraren.app.data.repository.AttendanceRepository;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.HomeworkRepository;

/**
 * Implementing Factory lets this class stand wherever a Provider of the view model is expected.
 * All of its fields are final and set once, so it holds no state that changes after construction.
 */
public final class TeacherProfileViewModel_Factory implements Factory<TeacherProfileViewModel> {
  /**
   * Each field holds a provider rather than a resolved dependency, so no lookup happens until get
   * runs, and each get call performs the lookup again.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider;

  private final Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<MeetingDao> meetingDaoProvider;

  private final Provider<AttendanceRepository> attendanceRepositoryProvider;

  private final Provider<RemindersStore> remindersStoreProvider;

  /**
   * Private, so instances come only from create. It only copies references, so providers whose
   * targets cannot be built yet can still be passed in, as long as they can supply values by the
   * time get is called.
   */
  private TeacherProfileViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider,
      Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<MeetingDao> meetingDaoProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.weeklyScheduleDaoProvider = weeklyScheduleDaoProvider;
    this.dailyLessonPlanDaoProvider = dailyLessonPlanDaoProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.meetingDaoProvider = meetingDaoProvider;
    this.attendanceRepositoryProvider = attendanceRepositoryProvider;
    this.remindersStoreProvider = remindersStoreProvider;
  }

  @Override
  public TeacherProfileViewModel get() {
    // Java evaluates arguments left to right, so the SavedStateHandle is resolved first and the
    // RemindersStore last. If any provider throws, the providers after it are not asked and no
    // view model is built.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), bookSettingsStoreProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), evaluationDaoProvider.get(), weeklyScheduleDaoProvider.get(), dailyLessonPlanDaoProvider.get(), homeworkRepositoryProvider.get(), meetingDaoProvider.get(), attendanceRepositoryProvider.get(), remindersStoreProvider.get());
  }

  /**
   * Returns a new factory on every call. Unlike the key-module factories, no shared instance is
   * kept, because each factory carries its own set of providers.
   */
  public static TeacherProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider,
      Provider<DailyLessonPlanDao> dailyLessonPlanDaoProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<MeetingDao> meetingDaoProvider,
      Provider<AttendanceRepository> attendanceRepositoryProvider,
      Provider<RemindersStore> remindersStoreProvider) {
    return new TeacherProfileViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, bookSettingsStoreProvider, studentDaoProvider, attendanceDaoProvider, evaluationDaoProvider, weeklyScheduleDaoProvider, dailyLessonPlanDaoProvider, homeworkRepositoryProvider, meetingDaoProvider, attendanceRepositoryProvider, remindersStoreProvider);
  }

  /**
   * Constructs the view model from dependencies that are already resolved. get routes through this
   * method, so both paths make the same constructor call with arguments in the constructor's
   * parameter order.
   */
  public static TeacherProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, BookSettingsStore bookSettingsStore,
      StudentDao studentDao, AttendanceDao attendanceDao, EvaluationDao evaluationDao,
      WeeklyScheduleDao weeklyScheduleDao, DailyLessonPlanDao dailyLessonPlanDao,
      HomeworkRepository homeworkRepository, MeetingDao meetingDao,
      AttendanceRepository attendanceRepository, RemindersStore remindersStore) {
    return new TeacherProfileViewModel(savedStateHandle, classBookRepository, bookSettingsStore, studentDao, attendanceDao, evaluationDao, weeklyScheduleDao, dailyLessonPlanDao, homeworkRepository, meetingDao, attendanceRepository, remindersStore);
  }
}

/*
 * Builds InspectionFormViewModel instances for Dagger from twelve providers. The providers cover
 * the saved-state handle, three repositories, the book settings store and seven data-access
 * objects for students, attendance, evaluations, homework, homework reviews, meetings and weekly
 * schedules. create stores them, get resolves each one, and newInstance passes all twelve values
 * to the constructor by position. No dependency is resolved before get runs, and nothing is cached
 * between calls.
 */
package ir.telraren.app.feature.inspection;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.HomeworkDao;
import ir.telraren.app.data.local.dao.HomeworkReviewDao;
import ir.telraren.app.data.local.dao.MeetingDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.local.dao.WeeklyScheduleDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.InspectionRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

/**
 * Dagger Factory for InspectionFormViewModel; each field holds one provider, and its position in
 * get matches one constructor parameter.
 */
public final class InspectionFormViewModel_Factory implements Factory<InspectionFormViewModel> {
  /**
   * Resolved anew for each view model; get calls it first, matching the constructor's first
   * parameter.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * The seven DAO providers from here through weeklyScheduleDaoProvider are passed in a fixed
   * order: student, attendance, evaluation, homework, homework review, meeting, weekly schedule.
   */
  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<HomeworkDao> homeworkDaoProvider;

  private final Provider<HomeworkReviewDao> homeworkReviewDaoProvider;

  private final Provider<MeetingDao> meetingDaoProvider;

  private final Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * Private, so instances come only through create. It stores the providers in the same order as
   * the constructor parameters of the view model.
   */
  private InspectionFormViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider, Provider<HomeworkDao> homeworkDaoProvider,
      Provider<HomeworkReviewDao> homeworkReviewDaoProvider,
      Provider<MeetingDao> meetingDaoProvider,
      Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.homeworkDaoProvider = homeworkDaoProvider;
    this.homeworkReviewDaoProvider = homeworkReviewDaoProvider;
    this.meetingDaoProvider = meetingDaoProvider;
    this.weeklyScheduleDaoProvider = weeklyScheduleDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Calls each of the twelve providers once per invocation, so two get calls make twenty-four
   * provider calls and return two distinct view models. Several parameters share the Provider type
   * with different type arguments, so the compiler rejects a swap between any two of them.
   */
  @Override
  public InspectionFormViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), evaluationDaoProvider.get(), homeworkDaoProvider.get(), homeworkReviewDaoProvider.get(), meetingDaoProvider.get(), weeklyScheduleDaoProvider.get(), objectiveRepositoryProvider.get(), inspectionRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Entry point Dagger uses to obtain this factory. It only wraps the twelve providers, so
   * creating it has no cost beyond storing references.
   */
  public static InspectionFormViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider, Provider<HomeworkDao> homeworkDaoProvider,
      Provider<HomeworkReviewDao> homeworkReviewDaoProvider,
      Provider<MeetingDao> meetingDaoProvider,
      Provider<WeeklyScheduleDao> weeklyScheduleDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new InspectionFormViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, evaluationDaoProvider, homeworkDaoProvider, homeworkReviewDaoProvider, meetingDaoProvider, weeklyScheduleDaoProvider, objectiveRepositoryProvider, inspectionRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Builds the view model from already-resolved dependencies, bypassing the providers. The
   * argument order must match the constructor's parameter order, because the call maps the
   * arguments by position.
   */
  public static InspectionFormViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao, AttendanceDao attendanceDao,
      EvaluationDao evaluationDao, HomeworkDao homeworkDao, HomeworkReviewDao homeworkReviewDao,
      MeetingDao meetingDao, WeeklyScheduleDao weeklyScheduleDao,
      ObjectiveRepository objectiveRepository, InspectionRepository inspectionRepository,
      BookSettingsStore bookSettingsStore) {
    return new InspectionFormViewModel(savedStateHandle, classBookRepository, studentDao, attendanceDao, evaluationDao, homeworkDao, homeworkReviewDao, meetingDao, weeklyScheduleDao, objectiveRepository, inspectionRepository, bookSettingsStore);
  }
}

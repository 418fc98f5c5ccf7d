/*
 * Builds a CustomReportViewModel from eight dependencies held as providers: the saved state
 * handle, the class book, gamification and objective repositories, the student, attendance and
 * evaluation DAOs, and the book settings store. create is the only entry point and just stores the
 * providers. get resolves each provider once per call and hands the results to newInstance, which
 * passes them straight to the view model constructor. Building the factory fetches nothing; all
 * lookups happen in get.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class CustomReportViewModel_Factory implements Factory<CustomReportViewModel> {
  /**
   * Like the seven fields after it, this is final and is read only by get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * This is private, so instances come only through create. Fields are assigned in the same order
   * in which get later reads them.
   */
  private CustomReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  @Override
  public CustomReportViewModel get() {
    // The arguments are positional, so the gamification repository must be fifth and the
    // evaluation DAO sixth. All eight types differ, so a misordered argument fails to compile
    // rather than wiring the wrong object.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), gamificationRepositoryProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Takes the providers without checking them. A null provider surfaces as a NullPointerException
   * only when get dereferences it.
   */
  public static CustomReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new CustomReportViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, gamificationRepositoryProvider, evaluationDaoProvider, objectiveRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Lets code that already holds the eight objects skip the providers. It adds no logic beyond the
   * constructor call.
   */
  public static CustomReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      AttendanceDao attendanceDao, GamificationRepository gamificationRepository,
      EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository,
      BookSettingsStore bookSettingsStore) {
    return new CustomReportViewModel(savedStateHandle, classBookRepository, studentDao, attendanceDao, gamificationRepository, evaluationDao, objectiveRepository, bookSettingsStore);
  }
}

/*
 * Builds a FullReportViewModel from nine dependencies held as providers: the saved state handle,
 * the class book, homework and objective repositories, the student, attendance, evaluation and
 * report card DAOs, and the book settings store. This is the widest dependency set of the report
 * factories here. create stores the providers. get resolves each one per call and passes the
 * values to newInstance, which calls the view model constructor with them in the same order.
 * Nothing is looked up until get runs.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.ReportCardDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.HomeworkRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class FullReportViewModel_Factory implements Factory<FullReportViewModel> {
  /**
   * This and the eight provider fields after it are final and are consulted only in get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ReportCardDao> reportCardDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * This is private, so create is the sole way in. It only copies each of the nine providers to
   * its matching field.
   */
  private FullReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ReportCardDao> reportCardDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.reportCardDaoProvider = reportCardDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  @Override
  public FullReportViewModel get() {
    // Resolves all nine providers on every call. The homework repository is fifth, the report card
    // DAO seventh and the settings store last, matching the constructor. Since every type differs,
    // a misplaced argument is a compile error rather than a miswiring.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), homeworkRepositoryProvider.get(), evaluationDaoProvider.get(), reportCardDaoProvider.get(), objectiveRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Does no validation. A null provider passes through and fails with a NullPointerException only
   * when get reaches it.
   */
  public static FullReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ReportCardDao> reportCardDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new FullReportViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, homeworkRepositoryProvider, evaluationDaoProvider, reportCardDaoProvider, objectiveRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Lets callers that already hold all nine objects build the view model with no providers. Its
   * parameter order mirrors the constructor exactly.
   */
  public static FullReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      AttendanceDao attendanceDao, HomeworkRepository homeworkRepository,
      EvaluationDao evaluationDao, ReportCardDao reportCardDao,
      ObjectiveRepository objectiveRepository, BookSettingsStore bookSettingsStore) {
    return new FullReportViewModel(savedStateHandle, classBookRepository, studentDao, attendanceDao, homeworkRepository, evaluationDao, reportCardDao, objectiveRepository, bookSettingsStore);
  }
}

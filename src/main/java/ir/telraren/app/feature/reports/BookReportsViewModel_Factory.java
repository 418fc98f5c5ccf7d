/*
 * Builds a BookReportsViewModel from five dependencies, each held as a provider. create stores the
 * providers. get resolves every provider once per call and passes the results, in constructor
 * order, to newInstance, which calls the view model constructor directly. No dependency is fetched
 * until get runs.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;

public final class BookReportsViewModel_Factory implements Factory<BookReportsViewModel> {
  /**
   * The fields are final and are read only inside get, so one factory always draws from the same
   * five providers for its whole life.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private BookReportsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
  }

  @Override
  public BookReportsViewModel get() {
    // All five providers are asked again on every call. Whether that returns a shared or a fresh
    // object depends on how each dependency was bound, not on this class.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), evaluationDaoProvider.get());
  }

  /**
   * This is the only way to get a factory, because the constructor is private. Providers are
   * stored unchecked, so a null one fails only later, when get calls it.
   */
  public static BookReportsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider) {
    return new BookReportsViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, evaluationDaoProvider);
  }

  /**
   * This is static, so code that already holds the five objects can build the view model without
   * any providers. Its parameter order must match the view model constructor.
   */
  public static BookReportsViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      AttendanceDao attendanceDao, EvaluationDao evaluationDao) {
    return new BookReportsViewModel(savedStateHandle, classBookRepository, studentDao, attendanceDao, evaluationDao);
  }
}

/*
 * Builds StudentAttendanceAnalysisViewModel instances from a saved state handle, a student DAO, an
 * attendance DAO and the class book repository. create stores four providers in a factory; each
 * get reads one value from every provider and hands them to newInstance, which calls the
 * constructor. The factory holds only these provider references, so no values are cached between
 * calls.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;

public final class StudentAttendanceAnalysisViewModel_Factory implements Factory<StudentAttendanceAnalysisViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * Private constructor that only keeps the providers; no provider is asked for a value here, so
   * resolution waits until get runs.
   */
  private StudentAttendanceAnalysisViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<StudentDao> studentDaoProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
  }

  /**
   * Fetches the four values in constructor parameter order on every call and returns a new view
   * model each time, since newInstance always constructs with new.
   */
  @Override
  public StudentAttendanceAnalysisViewModel get() {
    return newInstance(savedStateHandleProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), classBookRepositoryProvider.get());
  }

  public static StudentAttendanceAnalysisViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<StudentDao> studentDaoProvider,
      Provider<AttendanceDao> attendanceDaoProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    return new StudentAttendanceAnalysisViewModel_Factory(savedStateHandleProvider, studentDaoProvider, attendanceDaoProvider, classBookRepositoryProvider);
  }

  /**
   * Shared construction step for get and for callers that already hold the four dependencies, so
   * both paths build the view model the same way.
   */
  public static StudentAttendanceAnalysisViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentDao studentDao, AttendanceDao attendanceDao,
      ClassBookRepository classBookRepository) {
    return new StudentAttendanceAnalysisViewModel(savedStateHandle, studentDao, attendanceDao, classBookRepository);
  }
}

/*
 * Builds ReportsViewModel instances for dependency injection from providers of a class book
 * repository and three DAOs. create just wraps the providers. Each get resolves all four and hands
 * them to newInstance, which calls the constructor directly.
 */
package ir.telraren.app.feature.reports;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.AttendanceDao;
import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<AttendanceDao> attendanceDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  /**
   * Private; instances come only from create.
   */
  private ReportsViewModel_Factory(Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider) {
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.attendanceDaoProvider = attendanceDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
  }

  /**
   * No caching: each call yields a new view model and a fresh get on every provider, in the same
   * order as the constructor's parameters.
   */
  @Override
  public ReportsViewModel get() {
    return newInstance(classBookRepositoryProvider.get(), studentDaoProvider.get(), attendanceDaoProvider.get(), evaluationDaoProvider.get());
  }

  public static ReportsViewModel_Factory create(
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<AttendanceDao> attendanceDaoProvider,
      Provider<EvaluationDao> evaluationDaoProvider) {
    return new ReportsViewModel_Factory(classBookRepositoryProvider, studentDaoProvider, attendanceDaoProvider, evaluationDaoProvider);
  }

  /**
   * Usable without any providers. Its parameter order must match the ReportsViewModel constructor,
   * which get and create also follow.
   */
  public static ReportsViewModel newInstance(ClassBookRepository classBookRepository,
      StudentDao studentDao, AttendanceDao attendanceDao, EvaluationDao evaluationDao) {
    return new ReportsViewModel(classBookRepository, studentDao, attendanceDao, evaluationDao);
  }
}

/*
 * Builds ClassEvaluationAnalysisViewModel objects for Dagger from six providers: the saved-state
 * handle, class book repository, student and evaluation DAOs, objective repository and class day
 * event repository. create stores the providers once. Each get call pulls one value from every
 * provider and passes them to newInstance, which holds the only constructor call. Because the
 * arguments are matched by position, reordering the constructor's parameters needs the same
 * reordering in get, create and newInstance. Several parameters differ in type, so the compiler
 * catches most mismatches, but the check only covers types.
 */
package ir.telraren.app.feature.profile;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassDayEventRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class ClassEvaluationAnalysisViewModel_Factory implements Factory<ClassEvaluationAnalysisViewModel> {
  /**
   * There is one provider field per constructor parameter, declared in the same order as the
   * constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * The DAOs come in as separate dependencies from the repositories, so the view model can reach
   * student and evaluation data directly.
   */
  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<ClassDayEventRepository> classDayEventRepositoryProvider;

  /**
   * The constructor is private so create is the single entry point. It only stores the providers
   * and does not call them.
   */
  private ClassEvaluationAnalysisViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.classDayEventRepositoryProvider = classDayEventRepositoryProvider;
  }

  @Override
  public ClassEvaluationAnalysisViewModel get() {
    // Each call queries all six providers again in constructor order. Calling get three times
    // therefore makes eighteen provider calls, and any unscoped dependency is rebuilt for each
    // view model.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), classDayEventRepositoryProvider.get());
  }

  public static ClassEvaluationAnalysisViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ClassDayEventRepository> classDayEventRepositoryProvider) {
    return new ClassEvaluationAnalysisViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider, classDayEventRepositoryProvider);
  }

  /**
   * This is static so code that already holds all six dependencies can build the view model
   * without a factory, for example when bypassing Dagger.
   */
  public static ClassEvaluationAnalysisViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository,
      ClassDayEventRepository classDayEventRepository) {
    return new ClassEvaluationAnalysisViewModel(savedStateHandle, classBookRepository, studentDao, evaluationDao, objectiveRepository, classDayEventRepository);
  }
}

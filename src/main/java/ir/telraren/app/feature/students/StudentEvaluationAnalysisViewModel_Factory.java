/*
 * Builds StudentEvaluationAnalysisViewModel instances from a saved state handle, the class book
 * repository, a student DAO, an evaluation DAO and the objective repository. create wraps five
 * providers in a factory; each get asks every provider for one value and passes them to
 * newInstance, which calls the constructor. The factory keeps only the provider references, so it
 * holds no per-call state and one instance can serve repeated requests.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class StudentEvaluationAnalysisViewModel_Factory implements Factory<StudentEvaluationAnalysisViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  /**
   * Private, so factories come only from create; it stores the providers without calling them,
   * leaving every dependency unresolved until get.
   */
  private StudentEvaluationAnalysisViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
  }

  /**
   * Reads the providers in constructor order, the saved state handle first and the objective
   * repository last, and returns a new view model on each call because newInstance always uses
   * new.
   */
  @Override
  public StudentEvaluationAnalysisViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get());
  }

  public static StudentEvaluationAnalysisViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    return new StudentEvaluationAnalysisViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider);
  }

  /**
   * Construction step used by get and usable by callers that already hold the five dependencies,
   * so the argument order lives in one place.
   */
  public static StudentEvaluationAnalysisViewModel newInstance(
      SavedStateHandle savedStateHandle, ClassBookRepository classBookRepository,
      StudentDao studentDao, EvaluationDao evaluationDao,
      ObjectiveRepository objectiveRepository) {
    return new StudentEvaluationAnalysisViewModel(savedStateHandle, classBookRepository, studentDao, evaluationDao, objectiveRepository);
  }
}

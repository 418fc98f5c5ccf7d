/*
 * Builds StudentSubjectEvaluationViewModel instances for Dagger from five providers: saved state,
 * class book, student DAO, evaluation DAO and objectives. The create method stores the providers
 * without resolving them. Then get resolves each one and hands the results to newInstance, which
 * calls the constructor.
 */
package ir.telraren.app.feature.students;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class StudentSubjectEvaluationViewModel_Factory implements Factory<StudentSubjectEvaluationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  /**
   * Private, so create is the route in. The parameter order matches the view-model constructor,
   * letting values pass straight through.
   */
  private StudentSubjectEvaluationViewModel_Factory(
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

  @Override
  public StudentSubjectEvaluationViewModel get() {
    // Arguments are evaluated left to right, so saved state is fetched first and objectives last.
    // A provider that throws stops the call before any view model exists, and each successful call
    // builds a new one.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get());
  }

  public static StudentSubjectEvaluationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    return new StudentSubjectEvaluationViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider);
  }

  public static StudentSubjectEvaluationViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository) {
    // Takes already-resolved objects and calls the constructor directly, with no caching.
    return new StudentSubjectEvaluationViewModel(savedStateHandle, classBookRepository, studentDao, evaluationDao, objectiveRepository);
  }
}

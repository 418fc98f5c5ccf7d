/*
 * Builds ReportCardListViewModel instances for Dagger from seven providers, one per constructor
 * dependency, resolving them only when a view model is requested. create stores the providers, get
 * asks each for a value in constructor order and hands them to newInstance, and newInstance calls
 * the view model constructor directly. Every get call yields a new view model, while sharing of
 * its dependencies depends on the providers given to create.
 */
package ir.telraren.app.feature.reportcard;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.ReportCardRepository;
import ir.telraren.app.domain.curriculum.ReportCardFeedbackCatalog;

public final class ReportCardListViewModel_Factory implements Factory<ReportCardListViewModel> {
  /**
   * The seven provider fields are set once in the constructor and never reassigned; their order
   * matches the view model constructor's parameters.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<ReportCardRepository> reportCardRepositoryProvider;

  private final Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider;

  /**
   * Private, so the only way to obtain a factory is create.
   */
  private ReportCardListViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ReportCardRepository> reportCardRepositoryProvider,
      Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.reportCardRepositoryProvider = reportCardRepositoryProvider;
    this.feedbackCatalogProvider = feedbackCatalogProvider;
  }

  @Override
  public ReportCardListViewModel get() {
    // Dependencies are resolved at this point, not when the factory is built, so a provider that
    // fails throws only on request. The seven arguments must stay in newInstance's parameter
    // order.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), reportCardRepositoryProvider.get(), feedbackCatalogProvider.get());
  }

  /**
   * Keeps the providers without calling any of them, so no dependency is resolved until get runs.
   */
  public static ReportCardListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<ReportCardRepository> reportCardRepositoryProvider,
      Provider<ReportCardFeedbackCatalog> feedbackCatalogProvider) {
    return new ReportCardListViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider, reportCardRepositoryProvider, feedbackCatalogProvider);
  }

  /**
   * Lets callers that already hold all seven dependencies build the view model directly. Nothing
   * is checked here, so a null argument reaches the constructor unchanged.
   */
  public static ReportCardListViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao, EvaluationDao evaluationDao,
      ObjectiveRepository objectiveRepository, ReportCardRepository reportCardRepository,
      ReportCardFeedbackCatalog feedbackCatalog) {
    return new ReportCardListViewModel(savedStateHandle, classBookRepository, studentDao, evaluationDao, objectiveRepository, reportCardRepository, feedbackCatalog);
  }
}

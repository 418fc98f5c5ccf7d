/*
 * Builds StudentSubjectPortfolioViewModel instances for Dagger from eight providers, including a
 * Context and a PortfolioExportStore alongside the repositories. The static create keeps the
 * providers unresolved. Each get call then asks all eight providers once and passes the objects to
 * newInstance, which calls the view-model constructor. No state beyond the providers is kept, so
 * the factory can be reused for many instances.
 */
package ir.telraren.app.feature.students;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.PortfolioExportStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.EvaluationRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.StudentRepository;
import ir.telraren.app.data.repository.StudentWorkRepository;

public final class StudentSubjectPortfolioViewModel_Factory implements Factory<StudentSubjectPortfolioViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Supplies whatever Context the graph binds. Which kind of Context that is depends on the
   * provider's own binding, not on this factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<StudentWorkRepository> studentWorkRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<EvaluationRepository> evaluationRepositoryProvider;

  private final Provider<PortfolioExportStore> portfolioExportStoreProvider;

  /**
   * Private, so create is the entry point. The parameter order is the same as the constructor's,
   * which get relies on when forwarding values.
   */
  private StudentSubjectPortfolioViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<PortfolioExportStore> portfolioExportStoreProvider) {
    // The providers are stored unchecked, so a null one only fails with a NullPointerException
    // when get calls it.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.contextProvider = contextProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.studentWorkRepositoryProvider = studentWorkRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.evaluationRepositoryProvider = evaluationRepositoryProvider;
    this.portfolioExportStoreProvider = portfolioExportStoreProvider;
  }

  @Override
  public StudentSubjectPortfolioViewModel get() {
    // Providers are asked left to right: saved state, context, class book, students, student work,
    // objectives, evaluations, and finally the export store. If any one throws, the remaining
    // providers are not queried and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), contextProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get(), studentWorkRepositoryProvider.get(), objectiveRepositoryProvider.get(), evaluationRepositoryProvider.get(), portfolioExportStoreProvider.get());
  }

  public static StudentSubjectPortfolioViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> contextProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<StudentWorkRepository> studentWorkRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<PortfolioExportStore> portfolioExportStoreProvider) {
    // Stores the providers only. No dependency is resolved until get is called.
    return new StudentSubjectPortfolioViewModel_Factory(savedStateHandleProvider, contextProvider, classBookRepositoryProvider, studentRepositoryProvider, studentWorkRepositoryProvider, objectiveRepositoryProvider, evaluationRepositoryProvider, portfolioExportStoreProvider);
  }

  public static StudentSubjectPortfolioViewModel newInstance(SavedStateHandle savedStateHandle,
      Context context, ClassBookRepository classBookRepository,
      StudentRepository studentRepository, StudentWorkRepository studentWorkRepository,
      ObjectiveRepository objectiveRepository, EvaluationRepository evaluationRepository,
      PortfolioExportStore portfolioExportStore) {
    // Direct construction from resolved objects, creating a new view model on each call.
    return new StudentSubjectPortfolioViewModel(savedStateHandle, context, classBookRepository, studentRepository, studentWorkRepository, objectiveRepository, evaluationRepository, portfolioExportStore);
  }
}

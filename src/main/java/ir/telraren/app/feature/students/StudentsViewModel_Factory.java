/*
 * Builds StudentsViewModel instances for Dagger from ten dependencies. create() wraps ten Provider
 * objects in a factory. Each get() call then asks every provider for a value, in field order, and
 * hands the results to newInstance(), which calls the view-model constructor. Because the factory
 * stores the providers and not their values, every get() picks up whatever the providers return at
 * that moment and builds a fresh view model. newInstance() can also be called directly with
 * ready-made objects, skipping the providers.
 */
package ir.telraren.app.feature.students;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.clasika.ClasikaSessionRepository;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.EvaluationRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.SponsorSchemeRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class StudentsViewModel_Factory implements Factory<StudentsViewModel> {
  /**
   * Kept as a Provider so that the handle is requested when get() runs, not when the factory is
   * built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<EvaluationRepository> evaluationRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider;

  private final Provider<ClasikaSessionRepository> sessionRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * The factory passes on whatever Context this provider returns, without checking it.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Private, so instances come only from create(), which passes the ten providers through
   * unchanged and in field order.
   */
  private StudentsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<Context> appContextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.evaluationRepositoryProvider = evaluationRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.sponsorSchemeRepositoryProvider = sponsorSchemeRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public StudentsViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried from
    // SavedStateHandle first to Context last. A provider that throws ends the call before later
    // providers run and before any view model exists.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get(), gamificationRepositoryProvider.get(), evaluationRepositoryProvider.get(), objectiveRepositoryProvider.get(), sponsorSchemeRepositoryProvider.get(), sessionRepositoryProvider.get(), appPreferencesProvider.get(), appContextProvider.get());
  }

  /**
   * No null checks are made here. A null provider is stored as is and only fails later, as a
   * NullPointerException on the first get().
   */
  public static StudentsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationRepository> evaluationRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<ClasikaSessionRepository> sessionRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider, Provider<Context> appContextProvider) {
    return new StudentsViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentRepositoryProvider, gamificationRepositoryProvider, evaluationRepositoryProvider, objectiveRepositoryProvider, sponsorSchemeRepositoryProvider, sessionRepositoryProvider, appPreferencesProvider, appContextProvider);
  }

  /**
   * Keeps the constructor call in one place, so get() and any caller holding concrete objects
   * share the same mapping of arguments to parameters.
   */
  public static StudentsViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentRepository studentRepository,
      GamificationRepository gamificationRepository, EvaluationRepository evaluationRepository,
      ObjectiveRepository objectiveRepository, SponsorSchemeRepository sponsorSchemeRepository,
      ClasikaSessionRepository sessionRepository, AppPreferences appPreferences, Context appContext) {
    return new StudentsViewModel(savedStateHandle, classBookRepository, studentRepository, gamificationRepository, evaluationRepository, objectiveRepository, sponsorSchemeRepository, sessionRepository, appPreferences, appContext);
  }
}

/*
 * Builds TarhHamiViewModel instances for Dagger from six dependency providers. create() stores the
 * providers once. Each later get() asks every provider for a value, in constructor order, and
 * hands the values to newInstance(), which calls the view model constructor directly.
 * newInstance() also works without any providers when all six values are already at hand. The
 * provider fields are final and set only in the private constructor, so the sources cannot change
 * after create().
 */
package ir.telraren.app.feature.hamtarh;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.SponsorSchemeRepository;

public final class TarhHamiViewModel_Factory implements Factory<TarhHamiViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Private, so create() is the only way to obtain a factory. It only stores the providers and
   * resolves none of them, so no dependency is fetched until get() runs.
   */
  private TarhHamiViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.sponsorSchemeRepositoryProvider = sponsorSchemeRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  /**
   * Each call pulls a value from every provider and constructs a new view model. Whether the
   * dependencies themselves are shared between view models depends on how each provider is scoped.
   */
  @Override
  public TarhHamiViewModel get() {
    return newInstance(savedStateHandleProvider.get(), studentDaoProvider.get(), evaluationDaoProvider.get(), objectiveRepositoryProvider.get(), sponsorSchemeRepositoryProvider.get(), appPreferencesProvider.get());
  }

  public static TarhHamiViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentDao> studentDaoProvider, Provider<EvaluationDao> evaluationDaoProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<SponsorSchemeRepository> sponsorSchemeRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new TarhHamiViewModel_Factory(savedStateHandleProvider, studentDaoProvider, evaluationDaoProvider, objectiveRepositoryProvider, sponsorSchemeRepositoryProvider, appPreferencesProvider);
  }

  /**
   * Arguments pass straight through in the constructor's parameter order. Adding, removing or
   * reordering a TarhHamiViewModel constructor parameter needs the same change here, in get(), in
   * create() and in the fields.
   */
  public static TarhHamiViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentDao studentDao, EvaluationDao evaluationDao, ObjectiveRepository objectiveRepository,
      SponsorSchemeRepository sponsorSchemeRepository, AppPreferences appPreferences) {
    return new TarhHamiViewModel(savedStateHandle, studentDao, evaluationDao, objectiveRepository, sponsorSchemeRepository, appPreferences);
  }
}

/*
 * Builds ClassGroupingViewModel instances for Dagger from seven providers: saved state, three
 * repositories, an EvaluationDao, AppPreferences and SilentTelemetry. create() leaves the
 * providers unused until get() is called. get() resolves each provider once per call and hands the
 * seven values to newInstance, so each get() produces a new view model. The providers are the only
 * state, and they are fixed at construction.
 */
package ir.telraren.app.feature.grouping;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.EvaluationDao;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.repository.ClassGroupRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.StudentRepository;
import ir.telraren.app.data.telemetry.SilentTelemetry;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ClassGroupingViewModel_Factory implements Factory<ClassGroupingViewModel> {
  // There is one final provider for each constructor parameter. Each is set once in the
  // constructor and never replaced.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<ClassGroupRepository> classGroupRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<EvaluationDao> evaluationDaoProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<SilentTelemetry> silentTelemetryProvider;

  // Private, so instances come only from create(). There are no null checks, so a missing provider
  // shows up as a NullPointerException when get() runs.
  private ClassGroupingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.classGroupRepositoryProvider = classGroupRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.evaluationDaoProvider = evaluationDaoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.silentTelemetryProvider = silentTelemetryProvider;
  }

  // Arguments are evaluated left to right, so a provider that throws stops the remaining ones from
  // being queried. For example, if evaluationDaoProvider (the fifth) fails, appPreferencesProvider
  // and silentTelemetryProvider are never called.
  @Override
  public ClassGroupingViewModel get() {
    return newInstance(savedStateHandleProvider.get(), studentRepositoryProvider.get(), classGroupRepositoryProvider.get(), gamificationRepositoryProvider.get(), evaluationDaoProvider.get(), appPreferencesProvider.get(), silentTelemetryProvider.get());
  }

  // Static entry point used to wire the factory. It calls no provider.
  public static ClassGroupingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<EvaluationDao> evaluationDaoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<SilentTelemetry> silentTelemetryProvider) {
    return new ClassGroupingViewModel_Factory(savedStateHandleProvider, studentRepositoryProvider, classGroupRepositoryProvider, gamificationRepositoryProvider, evaluationDaoProvider, appPreferencesProvider, silentTelemetryProvider);
  }

  // Takes values that are already resolved, including the DAO alongside the repositories, and
  // passes them unchanged to the view model constructor.
  public static ClassGroupingViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentRepository studentRepository, ClassGroupRepository classGroupRepository,
      GamificationRepository gamificationRepository, EvaluationDao evaluationDao,
      AppPreferences appPreferences, SilentTelemetry silentTelemetry) {
    return new ClassGroupingViewModel(savedStateHandle, studentRepository, classGroupRepository, gamificationRepository, evaluationDao, appPreferences, silentTelemetry);
  }
}

/*
 * Builds GamificationViewModel instances for Dagger from three providers. create() only stores
 * them. Each get() asks every provider once, in saved state, student, gamification order, and
 * passes the results to newInstance, so every call yields a new view model.
 */
package ir.telraren.app.feature.gamification;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.StudentRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GamificationViewModel_Factory implements Factory<GamificationViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private GamificationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
  }

  // If a provider throws, the providers after it are not queried and nothing is constructed.
  @Override
  public GamificationViewModel get() {
    return newInstance(savedStateHandleProvider.get(), studentRepositoryProvider.get(), gamificationRepositoryProvider.get());
  }

  // This is the only way to obtain a factory, because the constructor is private. A null provider
  // shows up only when get() runs.
  public static GamificationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<StudentRepository> studentRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    return new GamificationViewModel_Factory(savedStateHandleProvider, studentRepositoryProvider, gamificationRepositoryProvider);
  }

  // Constructs the view model directly from resolved objects and bypasses the providers.
  public static GamificationViewModel newInstance(SavedStateHandle savedStateHandle,
      StudentRepository studentRepository, GamificationRepository gamificationRepository) {
    return new GamificationViewModel(savedStateHandle, studentRepository, gamificationRepository);
  }
}

/*
 * Builds HomeworkDetailViewModel instances for Dagger from saved state, homework and gamification
 * providers. create() records the providers. Each get() resolves all three in constructor order
 * and passes them to newInstance(), which calls the constructor.
 */
package ir.telraren.app.feature.homework;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.data.repository.HomeworkRepository;

public final class HomeworkDetailViewModel_Factory implements Factory<HomeworkDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  /**
   * Private, so create() is the only entry point. Nothing is resolved here; providers are queried
   * only inside get().
   */
  private HomeworkDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
  }

  /**
   * Returns a new view model on each call after querying all three providers again.
   */
  @Override
  public HomeworkDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), homeworkRepositoryProvider.get(), gamificationRepositoryProvider.get());
  }

  public static HomeworkDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider) {
    return new HomeworkDetailViewModel_Factory(savedStateHandleProvider, homeworkRepositoryProvider, gamificationRepositoryProvider);
  }

  /**
   * The argument order must match the HomeworkDetailViewModel constructor, so any change there is
   * needed here and in get().
   */
  public static HomeworkDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      HomeworkRepository homeworkRepository, GamificationRepository gamificationRepository) {
    return new HomeworkDetailViewModel(savedStateHandle, homeworkRepository, gamificationRepository);
  }
}

/*
 * Builds SportArchiveViewModel instances for Dagger: create wraps a SavedStateHandle provider and
 * a FootballRepository provider, and each get call asks both for a value and passes them to
 * newInstance, which calls the constructor. The providers are final fields set once, so every get
 * draws from the same sources; whether the values are new depends on the providers' scoping.
 */
package ir.telraren.app.feature.sports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.FootballRepository;

public final class SportArchiveViewModel_Factory implements Factory<SportArchiveViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FootballRepository> footballRepositoryProvider;

  private SportArchiveViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FootballRepository> footballRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.footballRepositoryProvider = footballRepositoryProvider;
  }

  @Override
  public SportArchiveViewModel get() {
    // The handle is requested before the repository, matching the constructor's parameter order.
    return newInstance(savedStateHandleProvider.get(), footballRepositoryProvider.get());
  }

  public static SportArchiveViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FootballRepository> footballRepositoryProvider) {
    return new SportArchiveViewModel_Factory(savedStateHandleProvider, footballRepositoryProvider);
  }

  /**
   * Static, so callers holding both values can build the view model without providers.
   */
  public static SportArchiveViewModel newInstance(SavedStateHandle savedStateHandle,
      FootballRepository footballRepository) {
    return new SportArchiveViewModel(savedStateHandle, footballRepository);
  }
}

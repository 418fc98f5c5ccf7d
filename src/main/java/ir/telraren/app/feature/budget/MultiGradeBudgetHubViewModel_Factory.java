/*
 * Builds MultiGradeBudgetHubViewModel instances for Dagger from three providers: SavedStateHandle,
 * ClassBookRepository and ScheduleRepository. create() stores the providers in a new factory.
 * get() reads each provider once per call and forwards the three values to newInstance, which
 * invokes the view model constructor.
 */
package ir.telraren.app.feature.budget;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class MultiGradeBudgetHubViewModel_Factory implements Factory<MultiGradeBudgetHubViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private MultiGradeBudgetHubViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  /**
   * Provider reads happen left to right in argument order, so the SavedStateHandle is obtained
   * before either repository; each call yields a separate view model.
   */
  @Override
  public MultiGradeBudgetHubViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), scheduleRepositoryProvider.get());
  }

  public static MultiGradeBudgetHubViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    return new MultiGradeBudgetHubViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, scheduleRepositoryProvider);
  }

  /**
   * Static, so code that already holds the dependencies can build the view model directly,
   * bypassing the providers.
   */
  public static MultiGradeBudgetHubViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ScheduleRepository scheduleRepository) {
    return new MultiGradeBudgetHubViewModel(savedStateHandle, classBookRepository, scheduleRepository);
  }
}

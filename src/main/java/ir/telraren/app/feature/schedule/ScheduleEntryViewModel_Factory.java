/*
 * Builds ScheduleEntryViewModel instances from a saved state handle provider and a class book
 * repository provider. create stores both providers, and each get resolves them and calls
 * newInstance.
 */
package ir.telraren.app.feature.schedule;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;

public final class ScheduleEntryViewModel_Factory implements Factory<ScheduleEntryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * Private; use create.
   */
  private ScheduleEntryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
  }

  /**
   * Builds a new view model on every call, fetching both dependencies again in constructor order.
   */
  @Override
  public ScheduleEntryViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get());
  }

  public static ScheduleEntryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    return new ScheduleEntryViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider);
  }

  /**
   * The argument order mirrors the ScheduleEntryViewModel constructor; keep get and create in step
   * with it.
   */
  public static ScheduleEntryViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository) {
    return new ScheduleEntryViewModel(savedStateHandle, classBookRepository);
  }
}

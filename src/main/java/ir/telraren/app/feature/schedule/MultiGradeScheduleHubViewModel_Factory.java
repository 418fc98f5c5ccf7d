/*
 * Builds MultiGradeScheduleHubViewModel instances for dependency injection from four providers:
 * saved state, the class book and schedule repositories, and a settings store. create only keeps
 * the providers. get resolves each one once per call and passes the results to newInstance, whose
 * argument order follows the constructor.
 */
package ir.telraren.app.feature.schedule;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class MultiGradeScheduleHubViewModel_Factory implements Factory<MultiGradeScheduleHubViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * Private; use create.
   */
  private MultiGradeScheduleHubViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Every call produces a separate view model; how often the dependencies themselves are reused is
   * left to the providers' scopes.
   */
  @Override
  public MultiGradeScheduleHubViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), scheduleRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is created until the first get.
   */
  public static MultiGradeScheduleHubViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new MultiGradeScheduleHubViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, scheduleRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Changing the view model's constructor requires matching edits here, in get and in create.
   */
  public static MultiGradeScheduleHubViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ScheduleRepository scheduleRepository,
      BookSettingsStore bookSettingsStore) {
    return new MultiGradeScheduleHubViewModel(savedStateHandle, classBookRepository, scheduleRepository, bookSettingsStore);
  }
}

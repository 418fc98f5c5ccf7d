/*
 * Builds ScheduleViewModel instances for dependency injection from providers of a saved state
 * handle, the class book and schedule repositories, and a settings store. create only records the
 * providers. get resolves all four on each call and passes them to newInstance, which invokes the
 * constructor with the same parameter order.
 */
package ir.telraren.app.feature.schedule;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * Private, so construction goes through create.
   */
  private ScheduleViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Returns a new view model each time and asks every provider again; any sharing of dependencies
   * comes from the providers, not from here.
   */
  @Override
  public ScheduleViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), scheduleRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * No provider is called here, so creating the factory creates no dependencies.
   */
  public static ScheduleViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new ScheduleViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, scheduleRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Can be called with ready objects, without providers. If the ScheduleViewModel constructor
   * changes, this call, get and create must change with it.
   */
  public static ScheduleViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ScheduleRepository scheduleRepository,
      BookSettingsStore bookSettingsStore) {
    return new ScheduleViewModel(savedStateHandle, classBookRepository, scheduleRepository, bookSettingsStore);
  }
}

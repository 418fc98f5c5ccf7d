/*
 * Builds HomeworkListViewModel instances for Dagger from five providers: saved state, class book,
 * homework, book settings and objectives. create() keeps the providers in final fields. Each get()
 * resolves every provider in constructor order and forwards the values to newInstance(), which
 * calls the constructor. newInstance() can also be called directly when the dependencies already
 * exist.
 */
package ir.telraren.app.feature.homework;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.HomeworkRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class HomeworkListViewModel_Factory implements Factory<HomeworkListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  /**
   * Private, so create() is the only way to build this factory. Only references are stored here;
   * no provider is asked for a value until get().
   */
  private HomeworkListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
  }

  /**
   * Resolves all five providers on every call and builds a new view model each time. Reuse of the
   * underlying repositories or the settings store depends on each provider's scoping, not on this
   * factory.
   */
  @Override
  public HomeworkListViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), homeworkRepositoryProvider.get(), bookSettingsStoreProvider.get(), objectiveRepositoryProvider.get());
  }

  public static HomeworkListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    return new HomeworkListViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, homeworkRepositoryProvider, bookSettingsStoreProvider, objectiveRepositoryProvider);
  }

  /**
   * Values are passed positionally to the HomeworkListViewModel constructor. Changing that
   * constructor's parameters requires matching edits here, in get(), in create() and in the
   * provider fields.
   */
  public static HomeworkListViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, HomeworkRepository homeworkRepository,
      BookSettingsStore bookSettingsStore, ObjectiveRepository objectiveRepository) {
    return new HomeworkListViewModel(savedStateHandle, classBookRepository, homeworkRepository, bookSettingsStore, objectiveRepository);
  }
}

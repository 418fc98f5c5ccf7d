/*
 * Builds InspectionDetailViewModel instances for Dagger from four providers: the saved-state
 * handle, the class-book repository, the inspection repository and the book settings store. create
 * only stores the providers. get fetches one value from each and passes the four values to
 * newInstance, which calls the constructor. Nothing is cached between calls.
 */
package ir.telraren.app.feature.inspection;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.InspectionRepository;

public final class InspectionDetailViewModel_Factory implements Factory<InspectionDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private InspectionDetailViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Calls all four providers on every invocation, in the order the constructor declares its
   * parameters. Two get calls therefore make eight provider calls and return two separate view
   * models.
   */
  @Override
  public InspectionDetailViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), inspectionRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Captures the providers without calling them, so no dependency is resolved until get runs.
   */
  public static InspectionDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new InspectionDetailViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, inspectionRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies. A caller using this path must pass
   * them in this parameter order, because the constructor call maps them by position.
   */
  public static InspectionDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, InspectionRepository inspectionRepository,
      BookSettingsStore bookSettingsStore) {
    return new InspectionDetailViewModel(savedStateHandle, classBookRepository, inspectionRepository, bookSettingsStore);
  }
}

/*
 * Builds ObjectivesEntryViewModel instances for Dagger from two providers, one for a
 * SavedStateHandle and one for a ClassBookRepository. create stores the providers, get resolves
 * both at call time, and newInstance calls the constructor with the resolved values.
 */
package ir.telraren.app.feature.objectives;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;

public final class ObjectivesEntryViewModel_Factory implements Factory<ObjectivesEntryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  /**
   * Private, so create is the only way to obtain this factory.
   */
  private ObjectivesEntryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
  }

  @Override
  public ObjectivesEntryViewModel get() {
    // Both providers are queried on every call, and a new view model results each time.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get());
  }

  public static ObjectivesEntryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    return new ObjectivesEntryViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider);
  }

  /**
   * Lets a caller build the view model directly from dependencies it already holds.
   */
  public static ObjectivesEntryViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository) {
    return new ObjectivesEntryViewModel(savedStateHandle, classBookRepository);
  }
}

/*
 * Builds ObjectivesViewModel instances for Dagger from providers of a SavedStateHandle, a
 * ClassBookRepository and an ObjectiveRepository. create wraps the providers without resolving
 * them. Each get resolves all three and passes them to newInstance, which calls the constructor,
 * so every call yields a new view model.
 */
package ir.telraren.app.feature.objectives;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class ObjectivesViewModel_Factory implements Factory<ObjectivesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  /**
   * Only stores the providers, so dependency lookup is deferred until get is called.
   */
  private ObjectivesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
  }

  @Override
  public ObjectivesViewModel get() {
    // Arguments are fetched in constructor order, and nothing is reused between calls.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), objectiveRepositoryProvider.get());
  }

  public static ObjectivesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    return new ObjectivesViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, objectiveRepositoryProvider);
  }

  /**
   * Static shortcut for building the view model when all three dependencies are already at hand.
   */
  public static ObjectivesViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ObjectiveRepository objectiveRepository) {
    return new ObjectivesViewModel(savedStateHandle, classBookRepository, objectiveRepository);
  }
}

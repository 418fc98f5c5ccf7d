/*
 * Produces a new EditBookViewModel on request. create stores a Provider for the SavedStateHandle
 * and one for the book repository. Each get call asks both providers for a value and passes the
 * values to newInstance, which calls the constructor directly.
 */
package ir.telraren.app.feature.books;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;

public final class EditBookViewModel_Factory implements Factory<EditBookViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> repositoryProvider;

  private EditBookViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> repositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditBookViewModel get() {
    // A fresh SavedStateHandle is requested on every call, so each view model receives the saved
    // state that belongs to it, alongside the repository.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get());
  }

  public static EditBookViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> repositoryProvider) {
    return new EditBookViewModel_Factory(savedStateHandleProvider, repositoryProvider);
  }

  public static EditBookViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository repository) {
    return new EditBookViewModel(savedStateHandle, repository);
  }
}

/*
 * Builds HonorsViewModel instances for Dagger from three providers. create stores the providers,
 * get pulls one value from each, and newInstance passes those values to the constructor. Each get
 * call makes a new view model. Whether the saved-state handle and the two repositories are shared
 * between view models depends on the providers given to create.
 */
package ir.telraren.app.feature.honors;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class HonorsViewModel_Factory implements Factory<HonorsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private HonorsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
  }

  /**
   * Asks each provider for a value on every call, in constructor-argument order, and caches
   * nothing here.
   */
  @Override
  public HonorsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; no provider is called until get runs.
   */
  public static HonorsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    return new HonorsViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the view model without
   * providers.
   */
  public static HonorsViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentRepository studentRepository) {
    return new HonorsViewModel(savedStateHandle, classBookRepository, studentRepository);
  }
}

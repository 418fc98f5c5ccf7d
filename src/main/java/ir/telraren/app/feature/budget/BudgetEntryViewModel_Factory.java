/*
 * Builds BudgetEntryViewModel instances for Dagger. create() wraps two providers in a factory.
 * Each get() pulls a SavedStateHandle and a ClassBookRepository from those providers and hands
 * both to newInstance, which calls the view model constructor. The providers are stored once and
 * read on every get(), so what each call receives depends on how those providers are scoped.
 */
package ir.telraren.app.feature.budget;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;

public final class BudgetEntryViewModel_Factory implements Factory<BudgetEntryViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private BudgetEntryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
  }

  /**
   * Asks both providers again on every call, so repeated get() calls yield separate view model
   * objects.
   */
  @Override
  public BudgetEntryViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get());
  }

  public static BudgetEntryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider) {
    return new BudgetEntryViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider);
  }

  public static BudgetEntryViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository) {
    return new BudgetEntryViewModel(savedStateHandle, classBookRepository);
  }
}

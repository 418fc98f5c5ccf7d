/*
 * Builds BudgetViewModel instances for Dagger from four providers: a SavedStateHandle, a
 * ClassBookRepository, a BudgetRepository and an ObjectiveRepository. The constructor is private,
 * so create() is the only way to obtain the factory, and it just stores the providers. Each get()
 * reads all four providers and passes the results to newInstance, which calls the view model
 * constructor in the same argument order.
 */
package ir.telraren.app.feature.budget;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.BudgetRepository;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;

public final class BudgetViewModel_Factory implements Factory<BudgetViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private BudgetViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
  }

  /**
   * Resolves dependencies at call time, not when the factory is built, so a provider that fails
   * surfaces here and the view model is not constructed.
   */
  @Override
  public BudgetViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), budgetRepositoryProvider.get(), objectiveRepositoryProvider.get());
  }

  public static BudgetViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider) {
    return new BudgetViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, budgetRepositoryProvider, objectiveRepositoryProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the view model without providers;
   * the parameter order must match the BudgetViewModel constructor.
   */
  public static BudgetViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, BudgetRepository budgetRepository,
      ObjectiveRepository objectiveRepository) {
    return new BudgetViewModel(savedStateHandle, classBookRepository, budgetRepository, objectiveRepository);
  }
}

/*
 * Builds InspectionListViewModel instances for Dagger from a saved-state handle provider and an
 * inspection repository provider. create stores both providers, get resolves each one once per
 * call, and newInstance passes the two values to the constructor. No provider is called until get
 * runs, and each get call returns a new view model.
 */
package ir.telraren.app.feature.inspection;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.InspectionRepository;

public final class InspectionListViewModel_Factory implements Factory<InspectionListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private InspectionListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  /**
   * Resolves both providers on every call, in constructor order, so nothing is reused between view
   * models here.
   */
  @Override
  public InspectionListViewModel get() {
    return newInstance(savedStateHandleProvider.get(), inspectionRepositoryProvider.get());
  }

  public static InspectionListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new InspectionListViewModel_Factory(savedStateHandleProvider, inspectionRepositoryProvider);
  }

  /**
   * Builds the view model directly from a handle and a repository that the caller already holds,
   * with no providers involved.
   */
  public static InspectionListViewModel newInstance(SavedStateHandle savedStateHandle,
      InspectionRepository inspectionRepository) {
    return new InspectionListViewModel(savedStateHandle, inspectionRepository);
  }
}

/*
 * Builds FootballTeamsViewModel instances for Dagger from three providers: a SavedStateHandle, a
 * FootballRepository and a StudentRepository. create stores the providers, and each get call asks
 * all three for a value and hands them to newInstance, which calls the constructor. The fields are
 * final and set once, so every get uses the same sources; whether the values are fresh objects
 * depends on each provider's scoping.
 */
package ir.telraren.app.feature.sports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.FootballRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class FootballTeamsViewModel_Factory implements Factory<FootballTeamsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FootballRepository> footballRepositoryProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  private FootballTeamsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FootballRepository> footballRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.footballRepositoryProvider = footballRepositoryProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
  }

  @Override
  public FootballTeamsViewModel get() {
    // The providers are queried in the constructor's parameter order: handle, football repository,
    // then student repository. A provider that throws stops construction before any later provider
    // is asked.
    return newInstance(savedStateHandleProvider.get(), footballRepositoryProvider.get(), studentRepositoryProvider.get());
  }

  public static FootballTeamsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FootballRepository> footballRepositoryProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    return new FootballTeamsViewModel_Factory(savedStateHandleProvider, footballRepositoryProvider, studentRepositoryProvider);
  }

  /**
   * Static, so code that already holds the three values can construct the view model directly.
   */
  public static FootballTeamsViewModel newInstance(SavedStateHandle savedStateHandle,
      FootballRepository footballRepository, StudentRepository studentRepository) {
    return new FootballTeamsViewModel(savedStateHandle, footballRepository, studentRepository);
  }
}

/*
 * Builds MultiGradeObjectivesHubViewModel instances for Dagger from three providers: a
 * SavedStateHandle, a ClassBookRepository and a ScheduleRepository. create only stores the
 * providers and does not resolve them. Each get call asks every provider for a value and passes
 * the three results to newInstance, which calls the view model constructor.
 */
package ir.telraren.app.feature.objectives;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class MultiGradeObjectivesHubViewModel_Factory implements Factory<MultiGradeObjectivesHubViewModel> {
  /**
   * Providers are queried only inside get, so a provider that returns fresh objects gives each new
   * view model its own dependency.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private MultiGradeObjectivesHubViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  @Override
  public MultiGradeObjectivesHubViewModel get() {
    // Arguments are resolved in constructor order, and a new view model is built on every call,
    // since this factory caches nothing.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), scheduleRepositoryProvider.get());
  }

  public static MultiGradeObjectivesHubViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    return new MultiGradeObjectivesHubViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, scheduleRepositoryProvider);
  }

  /**
   * Public and static, so code that already holds the three dependencies can build the view model
   * without any providers.
   */
  public static MultiGradeObjectivesHubViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ScheduleRepository scheduleRepository) {
    return new MultiGradeObjectivesHubViewModel(savedStateHandle, classBookRepository, scheduleRepository);
  }
}

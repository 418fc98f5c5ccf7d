/*
 * Builds DailyLessonPlanEntryViewModel for Dagger from three providers: the SavedStateHandle,
 * ClassBookRepository and ScheduleRepository. create stores the providers once. Each get then
 * pulls one value from every provider, in constructor order, and passes them to newInstance, which
 * calls the constructor directly.
 */
package ir.telraren.app.feature.lessonplan;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ScheduleRepository;

public final class DailyLessonPlanEntryViewModel_Factory implements Factory<DailyLessonPlanEntryViewModel> {
  /**
   * The fields are final and set only by the private constructor, so a factory always keeps the
   * providers it was created with.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private DailyLessonPlanEntryViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
  }

  /**
   * Every call builds a new ViewModel. Whether the repositories are shared between ViewModels
   * depends on how their providers are scoped, not on this factory.
   */
  @Override
  public DailyLessonPlanEntryViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), scheduleRepositoryProvider.get());
  }

  /**
   * Provides the only way to build the factory from outside, since the constructor is private.
   */
  public static DailyLessonPlanEntryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ScheduleRepository> scheduleRepositoryProvider) {
    return new DailyLessonPlanEntryViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, scheduleRepositoryProvider);
  }

  /**
   * Lets code that already holds the three dependencies build the ViewModel without any providers.
   */
  public static DailyLessonPlanEntryViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, ScheduleRepository scheduleRepository) {
    return new DailyLessonPlanEntryViewModel(savedStateHandle, classBookRepository, scheduleRepository);
  }
}

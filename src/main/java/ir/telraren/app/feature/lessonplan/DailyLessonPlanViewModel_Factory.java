/*
 * Builds DailyLessonPlanViewModel for Dagger from four providers: the SavedStateHandle,
 * LessonPlanRepository, ClassBookRepository and BookSettingsStore. create stores the providers
 * once. Each get pulls one value from every provider and forwards the four to newInstance, which
 * calls the constructor directly.
 */
package ir.telraren.app.feature.lessonplan;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.LessonPlanRepository;

public final class DailyLessonPlanViewModel_Factory implements Factory<DailyLessonPlanViewModel> {
  /**
   * The four provider fields are final and set only by the private constructor. Their order
   * mirrors the ViewModel constructor parameters.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LessonPlanRepository> lessonPlanRepositoryProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private DailyLessonPlanViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LessonPlanRepository> lessonPlanRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lessonPlanRepositoryProvider = lessonPlanRepositoryProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Every call asks each provider again and returns a new ViewModel. Two ViewModels share a
   * repository or settings store only if that dependency's provider is scoped to return the same
   * object.
   */
  @Override
  public DailyLessonPlanViewModel get() {
    return newInstance(savedStateHandleProvider.get(), lessonPlanRepositoryProvider.get(), classBookRepositoryProvider.get(), bookSettingsStoreProvider.get());
  }

  /**
   * Provides the only way to build the factory from outside, since the constructor is private. The
   * four providers must come in the same order as the constructor parameters.
   */
  public static DailyLessonPlanViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LessonPlanRepository> lessonPlanRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new DailyLessonPlanViewModel_Factory(savedStateHandleProvider, lessonPlanRepositoryProvider, classBookRepositoryProvider, bookSettingsStoreProvider);
  }

  /**
   * Lets code that already holds all four dependencies build the ViewModel without any providers.
   */
  public static DailyLessonPlanViewModel newInstance(SavedStateHandle savedStateHandle,
      LessonPlanRepository lessonPlanRepository, ClassBookRepository classBookRepository,
      BookSettingsStore bookSettingsStore) {
    return new DailyLessonPlanViewModel(savedStateHandle, lessonPlanRepository, classBookRepository, bookSettingsStore);
  }
}

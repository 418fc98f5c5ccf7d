/*
 * Builds LessonPointsViewModel objects for Dagger. create stores one provider for each constructor
 * dependency. Each get() call then asks all six providers for a value and passes the results to
 * newInstance, which runs the view model constructor. The factory keeps no other state, so one
 * factory can serve any number of get() calls, and each call yields a new view model.
 */
package ir.telraren.app.feature.lessonpoints;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.LessonPointRepository;
import ir.telraren.app.data.repository.ObjectiveRepository;
import ir.telraren.app.data.repository.StudentRepository;

public final class LessonPointsViewModel_Factory implements Factory<LessonPointsViewModel> {
  /**
   * Read again on every get(), so each view model receives whatever this provider returns at that
   * moment; whether that object is shared or new is up to the provider.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LessonPointRepository> lessonPointRepositoryProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<ObjectiveRepository> objectiveRepositoryProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<StudentRepository> studentRepositoryProvider;

  /**
   * Private, so instances come only through create; the providers are stored as given, with no
   * null checks and without being called.
   */
  private LessonPointsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LessonPointRepository> lessonPointRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.lessonPointRepositoryProvider = lessonPointRepositoryProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.objectiveRepositoryProvider = objectiveRepositoryProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.studentRepositoryProvider = studentRepositoryProvider;
  }

  @Override
  public LessonPointsViewModel get() {
    // Each provider is called exactly once per get(), left to right in the same order as the view
    // model constructor's parameters, so a failure in an early provider stops the later ones from
    // being asked.
    return newInstance(savedStateHandleProvider.get(), lessonPointRepositoryProvider.get(), classBookRepositoryProvider.get(), objectiveRepositoryProvider.get(), bookSettingsStoreProvider.get(), studentRepositoryProvider.get());
  }

  /**
   * Public way in, used in place of the private constructor; no dependency is built until get()
   * runs.
   */
  public static LessonPointsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LessonPointRepository> lessonPointRepositoryProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<ObjectiveRepository> objectiveRepositoryProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<StudentRepository> studentRepositoryProvider) {
    return new LessonPointsViewModel_Factory(savedStateHandleProvider, lessonPointRepositoryProvider, classBookRepositoryProvider, objectiveRepositoryProvider, bookSettingsStoreProvider, studentRepositoryProvider);
  }

  /**
   * Builds the view model from ready values, with no providers involved; get() goes through here,
   * so both paths construct the object the same way.
   */
  public static LessonPointsViewModel newInstance(SavedStateHandle savedStateHandle,
      LessonPointRepository lessonPointRepository, ClassBookRepository classBookRepository,
      ObjectiveRepository objectiveRepository, BookSettingsStore bookSettingsStore,
      StudentRepository studentRepository) {
    return new LessonPointsViewModel(savedStateHandle, lessonPointRepository, classBookRepository, objectiveRepository, bookSettingsStore, studentRepository);
  }
}

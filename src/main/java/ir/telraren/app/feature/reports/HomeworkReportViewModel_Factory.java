/*
 * Builds HomeworkReportViewModel instances for dependency injection from five providers: the saved
 * state handle, two repositories, a student DAO and a settings store. create only stores the
 * providers, so nothing is fetched until get is called. get pulls one value from each provider and
 * passes them to newInstance in the constructor's parameter order. newInstance can also be called
 * directly with ready objects, bypassing the providers.
 */
package ir.telraren.app.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.HomeworkRepository;

public final class HomeworkReportViewModel_Factory implements Factory<HomeworkReportViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<HomeworkRepository> homeworkRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  /**
   * Private, so instances come only through create.
   */
  private HomeworkReportViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.homeworkRepositoryProvider = homeworkRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
  }

  /**
   * Each call asks every provider again and constructs a new view model, so this class caches
   * nothing. Whether a dependency is shared between view models depends on how its provider is
   * scoped.
   */
  @Override
  public HomeworkReportViewModel get() {
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), homeworkRepositoryProvider.get(), studentDaoProvider.get(), bookSettingsStoreProvider.get());
  }

  public static HomeworkReportViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<HomeworkRepository> homeworkRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider) {
    return new HomeworkReportViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, homeworkRepositoryProvider, studentDaoProvider, bookSettingsStoreProvider);
  }

  /**
   * The argument order must track the HomeworkReportViewModel constructor exactly. A change to
   * that constructor means updating this call, get and create together.
   */
  public static HomeworkReportViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, HomeworkRepository homeworkRepository,
      StudentDao studentDao, BookSettingsStore bookSettingsStore) {
    return new HomeworkReportViewModel(savedStateHandle, classBookRepository, homeworkRepository, studentDao, bookSettingsStore);
  }
}

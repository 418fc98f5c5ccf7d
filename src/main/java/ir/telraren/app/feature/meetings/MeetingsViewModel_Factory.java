/*
 * Builds MeetingsViewModel instances from six providers. These are the same dependency types, in
 * the same order, that MeetingTypeArchiveViewModel_Factory uses. create captures the providers.
 * Each get call resolves all of them and passes them to newInstance, which calls the constructor.
 * No view model is cached, so repeated get calls return distinct instances. Whether the
 * repositories, DAOs and settings store are shared depends on the scoping of the supplied
 * providers.
 */
package ir.telraren.app.feature.meetings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.GuardianDao;
import ir.telraren.app.data.local.dao.StudentDao;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.MeetingRepository;

public final class MeetingsViewModel_Factory implements Factory<MeetingsViewModel> {
  /**
   * Supplies the saved-state handle. This field and the five after it follow the constructor's
   * parameter order.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<StudentDao> studentDaoProvider;

  private final Provider<BookSettingsStore> bookSettingsStoreProvider;

  private final Provider<GuardianDao> guardianDaoProvider;

  private final Provider<MeetingRepository> meetingRepositoryProvider;

  /**
   * Private, so callers use create. The providers are kept exactly as passed.
   */
  private MeetingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<GuardianDao> guardianDaoProvider,
      Provider<MeetingRepository> meetingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.studentDaoProvider = studentDaoProvider;
    this.bookSettingsStoreProvider = bookSettingsStoreProvider;
    this.guardianDaoProvider = guardianDaoProvider;
    this.meetingRepositoryProvider = meetingRepositoryProvider;
  }

  @Override
  public MeetingsViewModel get() {
    // Queries each provider once per call, left to right. A failure in an earlier provider
    // prevents the later ones from being called.
    return newInstance(savedStateHandleProvider.get(), classBookRepositoryProvider.get(), studentDaoProvider.get(), bookSettingsStoreProvider.get(), guardianDaoProvider.get(), meetingRepositoryProvider.get());
  }

  public static MeetingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<StudentDao> studentDaoProvider,
      Provider<BookSettingsStore> bookSettingsStoreProvider,
      Provider<GuardianDao> guardianDaoProvider,
      Provider<MeetingRepository> meetingRepositoryProvider) {
    return new MeetingsViewModel_Factory(savedStateHandleProvider, classBookRepositoryProvider, studentDaoProvider, bookSettingsStoreProvider, guardianDaoProvider, meetingRepositoryProvider);
  }

  /**
   * Static constructor call, usable when the dependencies are already in hand rather than behind
   * providers.
   */
  public static MeetingsViewModel newInstance(SavedStateHandle savedStateHandle,
      ClassBookRepository classBookRepository, StudentDao studentDao,
      BookSettingsStore bookSettingsStore, GuardianDao guardianDao,
      MeetingRepository meetingRepository) {
    return new MeetingsViewModel(savedStateHandle, classBookRepository, studentDao, bookSettingsStore, guardianDao, meetingRepository);
  }
}

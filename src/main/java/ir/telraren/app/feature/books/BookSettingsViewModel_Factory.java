/*
 * Produces BookSettingsViewModel instances from nine injected dependencies. create stores one
 * Provider for each dependency through the private constructor. get then asks all nine providers
 * for a value and passes the values to newInstance, which calls the view model constructor
 * directly. The argument order in get, create and newInstance has to match the view model
 * constructor's parameter order.
 */
package ir.telraren.app.feature.books;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.preferences.AutoAwardSettings;
import ir.telraren.app.data.preferences.BookSettingsStore;
import ir.telraren.app.data.repository.ClassBookRepository;
import ir.telraren.app.data.repository.ClassGroupRepository;
import ir.telraren.app.data.repository.GamificationRepository;
import ir.telraren.app.notifications.BirthdayReminderSync;

public final class BookSettingsViewModel_Factory implements Factory<BookSettingsViewModel> {
  /**
   * Supplies the androidx SavedStateHandle, the saved state store that belongs to the view model
   * being built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This field and the providers that follow each supply one constructor argument, in the order
   * get passes them on.
   */
  private final Provider<BookSettingsStore> settingsStoreProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ClassBookRepository> classBookRepositoryProvider;

  private final Provider<AppLockController> appLockControllerProvider;

  private final Provider<BirthdayReminderSync> birthdayReminderSyncProvider;

  private final Provider<AutoAwardSettings> autoAwardSettingsProvider;

  private final Provider<GamificationRepository> gamificationRepositoryProvider;

  private final Provider<ClassGroupRepository> classGroupRepositoryProvider;

  /**
   * Private, so instances come only through create. The constructor only stores the providers and
   * calls none of them, so no dependency is built before get runs.
   */
  private BookSettingsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookSettingsStore> settingsStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AppLockController> appLockControllerProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider,
      Provider<AutoAwardSettings> autoAwardSettingsProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.classBookRepositoryProvider = classBookRepositoryProvider;
    this.appLockControllerProvider = appLockControllerProvider;
    this.birthdayReminderSyncProvider = birthdayReminderSyncProvider;
    this.autoAwardSettingsProvider = autoAwardSettingsProvider;
    this.gamificationRepositoryProvider = gamificationRepositoryProvider;
    this.classGroupRepositoryProvider = classGroupRepositoryProvider;
  }

  @Override
  public BookSettingsViewModel get() {
    // Each call makes nine provider lookups in constructor order and builds a fresh view model.
    // Whether the dependencies are shared between calls depends on each provider's own scope, not
    // on this factory.
    return newInstance(savedStateHandleProvider.get(), settingsStoreProvider.get(), appPreferencesProvider.get(), classBookRepositoryProvider.get(), appLockControllerProvider.get(), birthdayReminderSyncProvider.get(), autoAwardSettingsProvider.get(), gamificationRepositoryProvider.get(), classGroupRepositoryProvider.get());
  }

  /**
   * Wraps the nine providers without checking them. A null provider goes unnoticed here and fails
   * only when get calls it.
   */
  public static BookSettingsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookSettingsStore> settingsStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ClassBookRepository> classBookRepositoryProvider,
      Provider<AppLockController> appLockControllerProvider,
      Provider<BirthdayReminderSync> birthdayReminderSyncProvider,
      Provider<AutoAwardSettings> autoAwardSettingsProvider,
      Provider<GamificationRepository> gamificationRepositoryProvider,
      Provider<ClassGroupRepository> classGroupRepositoryProvider) {
    return new BookSettingsViewModel_Factory(savedStateHandleProvider, settingsStoreProvider, appPreferencesProvider, classBookRepositoryProvider, appLockControllerProvider, birthdayReminderSyncProvider, autoAwardSettingsProvider, gamificationRepositoryProvider, classGroupRepositoryProvider);
  }

  /**
   * Builds the view model from values the caller has already resolved, without using any provider.
   * Each parameter is passed unchanged to the constructor in the same position.
   */
  public static BookSettingsViewModel newInstance(SavedStateHandle savedStateHandle,
      BookSettingsStore settingsStore, AppPreferences appPreferences,
      ClassBookRepository classBookRepository, AppLockController appLockController,
      BirthdayReminderSync birthdayReminderSync, AutoAwardSettings autoAwardSettings,
      GamificationRepository gamificationRepository, ClassGroupRepository classGroupRepository) {
    return new BookSettingsViewModel(savedStateHandle, settingsStore, appPreferences, classBookRepository, appLockController, birthdayReminderSync, autoAwardSettings, gamificationRepository, classGroupRepository);
  }
}

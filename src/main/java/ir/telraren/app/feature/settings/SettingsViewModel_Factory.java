/*
 * Builds SettingsViewModel instances for Dagger. create() stores three providers, and each get()
 * pulls one RemindersStore, one AppPreferences and one AppLockController from them. It passes
 * those values to newInstance(), which calls the constructor in that order.
 */
package ir.telraren.app.feature.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.preferences.RemindersStore;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<RemindersStore> remindersStoreProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppLockController> appLockControllerProvider;

  private SettingsViewModel_Factory(Provider<RemindersStore> remindersStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> appLockControllerProvider) {
    this.remindersStoreProvider = remindersStoreProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.appLockControllerProvider = appLockControllerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are asked again on every call, so whether the view model gets fresh or shared
    // dependencies is decided by those providers, not here.
    return newInstance(remindersStoreProvider.get(), appPreferencesProvider.get(), appLockControllerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<RemindersStore> remindersStoreProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> appLockControllerProvider) {
    return new SettingsViewModel_Factory(remindersStoreProvider, appPreferencesProvider, appLockControllerProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the view model without providers; the
   * argument order must match the constructor.
   */
  public static SettingsViewModel newInstance(RemindersStore remindersStore,
      AppPreferences appPreferences, AppLockController appLockController) {
    return new SettingsViewModel(remindersStore, appPreferences, appLockController);
  }
}

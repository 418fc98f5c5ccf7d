/*
 * Builds AppLockViewModel objects for Dagger: create keeps providers for the preferences and the
 * lock controller, and each get() reads both and passes them to newInstance, which calls the
 * constructor.
 */
package ir.telraren.app.feature.lock;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.AppPreferences;

public final class AppLockViewModel_Factory implements Factory<AppLockViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppLockController> controllerProvider;

  private AppLockViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> controllerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public AppLockViewModel get() {
    // Both providers are called again on each get(), preferences first and then the controller, in
    // constructor parameter order.
    return newInstance(appPreferencesProvider.get(), controllerProvider.get());
  }

  public static AppLockViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> controllerProvider) {
    return new AppLockViewModel_Factory(appPreferencesProvider, controllerProvider);
  }

  public static AppLockViewModel newInstance(AppPreferences appPreferences,
      AppLockController controller) {
    return new AppLockViewModel(appPreferences, controller);
  }
}

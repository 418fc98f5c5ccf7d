/*
 * Builds PinSetupViewModel objects for Dagger. create stores a provider for the preferences and
 * one for the lock controller. Each get() obtains both values and passes them to newInstance,
 * which runs the constructor, giving a new view model per call.
 */
package ir.telraren.app.feature.lock;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.lock.AppLockController;
import ir.telraren.app.data.preferences.AppPreferences;

public final class PinSetupViewModel_Factory implements Factory<PinSetupViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<AppLockController> appLockControllerProvider;

  private PinSetupViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> appLockControllerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.appLockControllerProvider = appLockControllerProvider;
  }

  @Override
  public PinSetupViewModel get() {
    // Each call asks both providers again, in the constructor's parameter order.
    return newInstance(appPreferencesProvider.get(), appLockControllerProvider.get());
  }

  public static PinSetupViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<AppLockController> appLockControllerProvider) {
    return new PinSetupViewModel_Factory(appPreferencesProvider, appLockControllerProvider);
  }

  /**
   * Lets callers build the view model from ready values without providers; get() uses this same
   * path.
   */
  public static PinSetupViewModel newInstance(AppPreferences appPreferences,
      AppLockController appLockController) {
    return new PinSetupViewModel(appPreferences, appLockController);
  }
}

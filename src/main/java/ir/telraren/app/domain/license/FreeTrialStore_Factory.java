/*
 * Supplies FreeTrialStore objects to Dagger, building each one from the AppPreferences that the
 * stored provider yields on every get call, passed to the constructor through newInstance.
 */
package ir.telraren.app.domain.license;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;

public final class FreeTrialStore_Factory implements Factory<FreeTrialStore> {
  private final Provider<AppPreferences> appPreferencesProvider;

  /**
   * Private, so instances come only from create.
   */
  private FreeTrialStore_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public FreeTrialStore get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static FreeTrialStore_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new FreeTrialStore_Factory(appPreferencesProvider);
  }

  public static FreeTrialStore newInstance(AppPreferences appPreferences) {
    return new FreeTrialStore(appPreferences);
  }
}

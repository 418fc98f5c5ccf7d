/*
 * Builds SplashViewModel for Dagger from a single AppPreferences provider. get() resolves that
 * provider on each call and forwards the value to newInstance(), which calls the constructor.
 */
package ir.telraren.app.feature.splash;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private SplashViewModel_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new SplashViewModel_Factory(appPreferencesProvider);
  }

  /**
   * Builds the view model from an AppPreferences already at hand, bypassing the provider.
   */
  public static SplashViewModel newInstance(AppPreferences appPreferences) {
    return new SplashViewModel(appPreferences);
  }
}

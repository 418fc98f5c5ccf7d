/*
 * Builds WelcomeViewModel instances from one AppPreferences provider. create() only stores the
 * provider. The value is fetched when get() runs and passed to newInstance(), which calls the
 * constructor, so every get() yields a separate view model bound to the current preferences
 * object.
 */
package ir.telraren.app.feature.welcome;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private WelcomeViewModel_Factory(Provider<AppPreferences> appPreferencesProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public WelcomeViewModel get() {
    return newInstance(appPreferencesProvider.get());
  }

  public static WelcomeViewModel_Factory create(Provider<AppPreferences> appPreferencesProvider) {
    return new WelcomeViewModel_Factory(appPreferencesProvider);
  }

  public static WelcomeViewModel newInstance(AppPreferences appPreferences) {
    return new WelcomeViewModel(appPreferences);
  }
}

/*
 * Builds AppThemeViewModel from an AppPreferences instance that get takes from its provider on
 * each call. create wires the provider once. newInstance is the single place the constructor is
 * called, and get uses it too.
 */
package ir.telraren.app.ui.theme;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;

public final class AppThemeViewModel_Factory implements Factory<AppThemeViewModel> {
  private final Provider<AppPreferences> preferencesProvider;

  private AppThemeViewModel_Factory(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppThemeViewModel get() {
    return newInstance(preferencesProvider.get());
  }

  public static AppThemeViewModel_Factory create(
      Provider<AppPreferences> preferencesProvider) {
    return new AppThemeViewModel_Factory(preferencesProvider);
  }

  public static AppThemeViewModel newInstance(AppPreferences preferences) {
    return new AppThemeViewModel(preferences);
  }
}

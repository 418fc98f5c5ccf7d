/*
 * Builds TourViewModel instances from a single AppPreferences provider. create() stores the
 * provider. Each get() asks it for a value and passes that to newInstance(), which calls the
 * constructor, so every get() returns a new view model.
 */
package ir.telraren.app.feature.tour;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;

public final class TourViewModel_Factory implements Factory<TourViewModel> {
  private final Provider<AppPreferences> preferencesProvider;

  private TourViewModel_Factory(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TourViewModel get() {
    return newInstance(preferencesProvider.get());
  }

  public static TourViewModel_Factory create(Provider<AppPreferences> preferencesProvider) {
    return new TourViewModel_Factory(preferencesProvider);
  }

  public static TourViewModel newInstance(AppPreferences preferences) {
    return new TourViewModel(preferences);
  }
}

/*
 * Builds AppEditionViewModel from AppPreferences and a FreeTrialStore, each taken from its
 * provider when get runs. create stores the two providers once. get delegates to newInstance, so a
 * constructor change needs updating only there.
 */
package ir.telraren.app.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.domain.license.FreeTrialStore;

public final class AppEditionViewModel_Factory implements Factory<AppEditionViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<FreeTrialStore> freeTrialStoreProvider;

  private AppEditionViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<FreeTrialStore> freeTrialStoreProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.freeTrialStoreProvider = freeTrialStoreProvider;
  }

  @Override
  public AppEditionViewModel get() {
    // The providers resolve in argument order, preferences first and then the trial store.
    return newInstance(appPreferencesProvider.get(), freeTrialStoreProvider.get());
  }

  public static AppEditionViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<FreeTrialStore> freeTrialStoreProvider) {
    return new AppEditionViewModel_Factory(appPreferencesProvider, freeTrialStoreProvider);
  }

  public static AppEditionViewModel newInstance(AppPreferences appPreferences,
      FreeTrialStore freeTrialStore) {
    return new AppEditionViewModel(appPreferences, freeTrialStore);
  }
}

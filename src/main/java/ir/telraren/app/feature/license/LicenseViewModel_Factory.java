/*
 * Builds LicenseViewModel objects for Dagger. create wraps five providers, one for each
 * dependency. Each get() reads all five providers and hands the values to newInstance, which calls
 * the view model constructor. Apart from the stored providers the factory holds no state, so
 * repeated get() calls each produce a new view model.
 */
package ir.telraren.app.feature.license;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.billing.BazaarBillingManager;
import ir.telraren.app.data.billing.MyketBillingManager;
import ir.telraren.app.data.license.AppInboxSyncer;
import ir.telraren.app.data.license.LicenseApiClient;
import ir.telraren.app.data.preferences.AppPreferences;

public final class LicenseViewModel_Factory implements Factory<LicenseViewModel> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<BazaarBillingManager> bazaarBillingProvider;

  private final Provider<MyketBillingManager> myketBillingProvider;

  private final Provider<LicenseApiClient> licenseApiProvider;

  private final Provider<AppInboxSyncer> appInboxSyncerProvider;

  /**
   * Private, so create is the only way to build the factory; the providers are kept as given and
   * are not called here.
   */
  private LicenseViewModel_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<BazaarBillingManager> bazaarBillingProvider,
      Provider<MyketBillingManager> myketBillingProvider,
      Provider<LicenseApiClient> licenseApiProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.bazaarBillingProvider = bazaarBillingProvider;
    this.myketBillingProvider = myketBillingProvider;
    this.licenseApiProvider = licenseApiProvider;
    this.appInboxSyncerProvider = appInboxSyncerProvider;
  }

  @Override
  public LicenseViewModel get() {
    // Every provider is queried once per call, in the constructor's parameter order, so both
    // billing managers and the API client are obtained even if the view model ends up using only
    // one of them.
    return newInstance(appPreferencesProvider.get(), bazaarBillingProvider.get(), myketBillingProvider.get(), licenseApiProvider.get(), appInboxSyncerProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static LicenseViewModel_Factory create(
      Provider<AppPreferences> appPreferencesProvider,
      Provider<BazaarBillingManager> bazaarBillingProvider,
      Provider<MyketBillingManager> myketBillingProvider,
      Provider<LicenseApiClient> licenseApiProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider) {
    return new LicenseViewModel_Factory(appPreferencesProvider, bazaarBillingProvider, myketBillingProvider, licenseApiProvider, appInboxSyncerProvider);
  }

  /**
   * Direct construction from already built dependencies; get() uses the same path.
   */
  public static LicenseViewModel newInstance(AppPreferences appPreferences,
      BazaarBillingManager bazaarBilling, MyketBillingManager myketBilling,
      LicenseApiClient licenseApi, AppInboxSyncer appInboxSyncer) {
    return new LicenseViewModel(appPreferences, bazaarBilling, myketBilling, licenseApi, appInboxSyncer);
  }
}

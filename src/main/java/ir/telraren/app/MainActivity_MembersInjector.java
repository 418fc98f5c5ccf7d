/*
 * Fills four fields of a MainActivity: the Bazaar and Myket billing managers plus the license
 * status and app inbox syncers. create stores the providers unresolved. injectMembers calls each
 * provider's get once per call, in that order, and passes the result to a static setter. The
 * setter assigns the field directly, so those fields must be non-private.
 */
package ir.telraren.app;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ir.telraren.app.data.billing.BazaarBillingManager;
import ir.telraren.app.data.billing.MyketBillingManager;
import ir.telraren.app.data.license.AppInboxSyncer;
import ir.telraren.app.data.license.LicenseStatusSyncer;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<BazaarBillingManager> bazaarBillingProvider;

  private final Provider<MyketBillingManager> myketBillingProvider;

  private final Provider<LicenseStatusSyncer> licenseStatusSyncerProvider;

  private final Provider<AppInboxSyncer> appInboxSyncerProvider;

  private MainActivity_MembersInjector(Provider<BazaarBillingManager> bazaarBillingProvider,
      Provider<MyketBillingManager> myketBillingProvider,
      Provider<LicenseStatusSyncer> licenseStatusSyncerProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider) {
    this.bazaarBillingProvider = bazaarBillingProvider;
    this.myketBillingProvider = myketBillingProvider;
    this.licenseStatusSyncerProvider = licenseStatusSyncerProvider;
    this.appInboxSyncerProvider = appInboxSyncerProvider;
  }

  /**
   * Both billing managers are resolved and set on every injection, whichever store the build
   * targets. A null from a provider is stored as is, and a throwing get leaves the later fields
   * unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectBazaarBilling(instance, bazaarBillingProvider.get());
    injectMyketBilling(instance, myketBillingProvider.get());
    injectLicenseStatusSyncer(instance, licenseStatusSyncerProvider.get());
    injectAppInboxSyncer(instance, appInboxSyncerProvider.get());
  }

  /**
   * All four parameter types differ, so passing arguments in the wrong order fails to compile.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BazaarBillingManager> bazaarBillingProvider,
      Provider<MyketBillingManager> myketBillingProvider,
      Provider<LicenseStatusSyncer> licenseStatusSyncerProvider,
      Provider<AppInboxSyncer> appInboxSyncerProvider) {
    return new MainActivity_MembersInjector(bazaarBillingProvider, myketBillingProvider, licenseStatusSyncerProvider, appInboxSyncerProvider);
  }

  public static void injectBazaarBilling(MainActivity instance,
      BazaarBillingManager bazaarBilling) {
    instance.bazaarBilling = bazaarBilling;
  }

  /**
   * Each setter works alone and overwrites the field, and a null instance throws
   * NullPointerException.
   */
  public static void injectMyketBilling(MainActivity instance, MyketBillingManager myketBilling) {
    instance.myketBilling = myketBilling;
  }

  public static void injectLicenseStatusSyncer(MainActivity instance,
      LicenseStatusSyncer licenseStatusSyncer) {
    instance.licenseStatusSyncer = licenseStatusSyncer;
  }

  public static void injectAppInboxSyncer(MainActivity instance, AppInboxSyncer appInboxSyncer) {
    instance.appInboxSyncer = appInboxSyncer;
  }
}

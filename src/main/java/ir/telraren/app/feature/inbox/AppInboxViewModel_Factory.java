/*
 * Builds AppInboxViewModel instances for Dagger. create captures the controller and syncer
 * providers, get asks each provider for a value, and newInstance passes both to the constructor.
 */
package ir.telraren.app.feature.inbox;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.license.AppInboxController;
import ir.telraren.app.data.license.AppInboxSyncer;

public final class AppInboxViewModel_Factory implements Factory<AppInboxViewModel> {
  private final Provider<AppInboxController> inboxProvider;

  private final Provider<AppInboxSyncer> syncerProvider;

  private AppInboxViewModel_Factory(Provider<AppInboxController> inboxProvider,
      Provider<AppInboxSyncer> syncerProvider) {
    this.inboxProvider = inboxProvider;
    this.syncerProvider = syncerProvider;
  }

  /**
   * Calls both providers on every invocation, so each call returns a new view model.
   */
  @Override
  public AppInboxViewModel get() {
    return newInstance(inboxProvider.get(), syncerProvider.get());
  }

  public static AppInboxViewModel_Factory create(Provider<AppInboxController> inboxProvider,
      Provider<AppInboxSyncer> syncerProvider) {
    return new AppInboxViewModel_Factory(inboxProvider, syncerProvider);
  }

  /**
   * Direct construction path for a caller that already holds both dependencies and needs no
   * providers.
   */
  public static AppInboxViewModel newInstance(AppInboxController inbox, AppInboxSyncer syncer) {
    return new AppInboxViewModel(inbox, syncer);
  }
}

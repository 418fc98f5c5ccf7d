/*
 * Implements the assisted factory by forwarding each create call to AppInboxWorker_Factory. The
 * caller supplies the context and worker parameters, and the delegate adds the injected
 * AppInboxSyncer. Both static methods wrap one new instance in a constant provider so the
 * dependency graph can hand it out.
 */
package ir.telraren.app.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AppInboxWorker_AssistedFactory_Impl implements AppInboxWorker_AssistedFactory {
  /**
   * Every worker built here draws its syncer through this delegate's provider.
   */
  private final AppInboxWorker_Factory delegateFactory;

  AppInboxWorker_AssistedFactory_Impl(AppInboxWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AppInboxWorker create(Context appContext, WorkerParameters workerParams) {
    // Returns a new worker on each call, and the syncer is fetched at that moment.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<AppInboxWorker_AssistedFactory> create(
      AppInboxWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AppInboxWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AppInboxWorker_AssistedFactory> createFactoryProvider(
      AppInboxWorker_Factory delegateFactory) {
    // Same as create above, typed to Dagger's own Provider interface instead of the javax one.
    return InstanceFactory.create(new AppInboxWorker_AssistedFactory_Impl(delegateFactory));
  }
}

/*
 * Builds AppInboxWorker by combining the run-time Context and WorkerParameters with an
 * AppInboxSyncer pulled from a provider. get fetches the syncer on every call, so whether workers
 * share one syncer depends on how that provider is scoped. newInstance is the only place the
 * constructor is called.
 */
package ir.telraren.app.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import ir.telraren.app.data.license.AppInboxSyncer;

public final class AppInboxWorker_Factory {
  private final Provider<AppInboxSyncer> appInboxSyncerProvider;

  /**
   * Private, so instances come only through create.
   */
  private AppInboxWorker_Factory(Provider<AppInboxSyncer> appInboxSyncerProvider) {
    this.appInboxSyncerProvider = appInboxSyncerProvider;
  }

  public AppInboxWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, appInboxSyncerProvider.get());
  }

  public static AppInboxWorker_Factory create(Provider<AppInboxSyncer> appInboxSyncerProvider) {
    return new AppInboxWorker_Factory(appInboxSyncerProvider);
  }

  public static AppInboxWorker newInstance(Context appContext, WorkerParameters workerParams,
      AppInboxSyncer appInboxSyncer) {
    return new AppInboxWorker(appContext, workerParams, appInboxSyncer);
  }
}

/*
 * Builds TelemetryFlushWorker objects whose Context and WorkerParameters come from the caller at
 * run time, while the TelemetryDao and TelemetryApiClient come from stored providers. It does not
 * implement Factory, since its get needs those two runtime arguments.
 */
package ir.telraren.app.data.telemetry;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.TelemetryDao;

public final class TelemetryFlushWorker_Factory {
  private final Provider<TelemetryDao> telemetryDaoProvider;

  private final Provider<TelemetryApiClient> apiClientProvider;

  private TelemetryFlushWorker_Factory(Provider<TelemetryDao> telemetryDaoProvider,
      Provider<TelemetryApiClient> apiClientProvider) {
    this.telemetryDaoProvider = telemetryDaoProvider;
    this.apiClientProvider = apiClientProvider;
  }

  /**
   * The caller passes context and params for each run. Only the DAO and the client are resolved
   * from providers, and then all four go to the constructor in that order.
   */
  public TelemetryFlushWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, telemetryDaoProvider.get(), apiClientProvider.get());
  }

  public static TelemetryFlushWorker_Factory create(Provider<TelemetryDao> telemetryDaoProvider,
      Provider<TelemetryApiClient> apiClientProvider) {
    return new TelemetryFlushWorker_Factory(telemetryDaoProvider, apiClientProvider);
  }

  public static TelemetryFlushWorker newInstance(Context context, WorkerParameters params,
      TelemetryDao telemetryDao, TelemetryApiClient apiClient) {
    return new TelemetryFlushWorker(context, params, telemetryDao, apiClient);
  }
}

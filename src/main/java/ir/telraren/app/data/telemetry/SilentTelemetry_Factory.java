/*
 * Supplies SilentTelemetry instances built from a Context, a TelemetryDao and a
 * TelemetryApiClient. create captures the three providers, and they are resolved only when get is
 * called. get then delegates the constructor call to newInstance.
 */
package ir.telraren.app.data.telemetry;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.local.dao.TelemetryDao;

public final class SilentTelemetry_Factory implements Factory<SilentTelemetry> {
  private final Provider<Context> contextProvider;

  private final Provider<TelemetryDao> telemetryDaoProvider;

  private final Provider<TelemetryApiClient> apiClientProvider;

  private SilentTelemetry_Factory(Provider<Context> contextProvider,
      Provider<TelemetryDao> telemetryDaoProvider,
      Provider<TelemetryApiClient> apiClientProvider) {
    this.contextProvider = contextProvider;
    this.telemetryDaoProvider = telemetryDaoProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public SilentTelemetry get() {
    // Providers are resolved left to right in constructor order, and a new object is built on
    // every call with no caching in this class.
    return newInstance(contextProvider.get(), telemetryDaoProvider.get(), apiClientProvider.get());
  }

  public static SilentTelemetry_Factory create(Provider<Context> contextProvider,
      Provider<TelemetryDao> telemetryDaoProvider,
      Provider<TelemetryApiClient> apiClientProvider) {
    return new SilentTelemetry_Factory(contextProvider, telemetryDaoProvider, apiClientProvider);
  }

  /**
   * Static path for callers that already hold the three dependencies; it bypasses the providers.
   */
  public static SilentTelemetry newInstance(Context context, TelemetryDao telemetryDao,
      TelemetryApiClient apiClient) {
    return new SilentTelemetry(context, telemetryDao, apiClient);
  }
}

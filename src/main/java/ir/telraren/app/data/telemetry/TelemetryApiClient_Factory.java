/*
 * Supplies TelemetryApiClient instances from a DeviceFingerprint and AppPreferences. create keeps
 * the two providers, and get resolves both on each call and passes them to newInstance for the
 * constructor call. A DeviceFingerprint_Factory can back the first provider.
 */
package ir.telraren.app.data.telemetry;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.data.preferences.AppPreferences;
import ir.telraren.app.data.security.DeviceFingerprint;

public final class TelemetryApiClient_Factory implements Factory<TelemetryApiClient> {
  private final Provider<DeviceFingerprint> deviceFingerprintProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private TelemetryApiClient_Factory(Provider<DeviceFingerprint> deviceFingerprintProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.deviceFingerprintProvider = deviceFingerprintProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public TelemetryApiClient get() {
    // Both providers are resolved per call, so each get produces a new client rather than a shared
    // one.
    return newInstance(deviceFingerprintProvider.get(), appPreferencesProvider.get());
  }

  public static TelemetryApiClient_Factory create(
      Provider<DeviceFingerprint> deviceFingerprintProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new TelemetryApiClient_Factory(deviceFingerprintProvider, appPreferencesProvider);
  }

  public static TelemetryApiClient newInstance(DeviceFingerprint deviceFingerprint,
      AppPreferences appPreferences) {
    return new TelemetryApiClient(deviceFingerprint, appPreferences);
  }
}

/*
 * Builds a DeviceFingerprint for the dependency graph: create wraps a Context provider, and each
 * get call pulls a Context from it and passes it to newInstance, which calls the constructor. No
 * instance is cached here.
 */
package ir.telraren.app.data.security;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceFingerprint_Factory implements Factory<DeviceFingerprint> {
  private final Provider<Context> contextProvider;

  private DeviceFingerprint_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceFingerprint get() {
    return newInstance(contextProvider.get());
  }

  public static DeviceFingerprint_Factory create(Provider<Context> contextProvider) {
    return new DeviceFingerprint_Factory(contextProvider);
  }

  public static DeviceFingerprint newInstance(Context context) {
    return new DeviceFingerprint(context);
  }
}

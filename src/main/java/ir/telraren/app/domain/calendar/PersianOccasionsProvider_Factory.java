/*
 * Builds PersianOccasionsProvider instances for Dagger: create wraps a NetworkUtils provider, and
 * each get call pulls a NetworkUtils from it and passes it to newInstance, which calls the
 * constructor directly.
 */
package ir.telraren.app.domain.calendar;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.util.NetworkUtils;

public final class PersianOccasionsProvider_Factory implements Factory<PersianOccasionsProvider> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private PersianOccasionsProvider_Factory(Provider<NetworkUtils> networkUtilsProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public PersianOccasionsProvider get() {
    // Looks up the provider and builds a new object on every call, because this factory caches
    // nothing.
    return newInstance(networkUtilsProvider.get());
  }

  public static PersianOccasionsProvider_Factory create(
      Provider<NetworkUtils> networkUtilsProvider) {
    return new PersianOccasionsProvider_Factory(networkUtilsProvider);
  }

  public static PersianOccasionsProvider newInstance(NetworkUtils networkUtils) {
    return new PersianOccasionsProvider(networkUtils);
  }
}

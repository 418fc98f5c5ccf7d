/*
 * Supplies MeduNewsProvider objects to Dagger: create keeps a NetworkUtils provider, and every get
 * resolves it and calls newInstance, so each call yields a new object.
 */
package ir.telraren.app.domain.news;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.telraren.app.util.NetworkUtils;

public final class MeduNewsProvider_Factory implements Factory<MeduNewsProvider> {
  private final Provider<NetworkUtils> networkUtilsProvider;

  private MeduNewsProvider_Factory(Provider<NetworkUtils> networkUtilsProvider) {
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public MeduNewsProvider get() {
    return newInstance(networkUtilsProvider.get());
  }

  /**
   * Wraps the given provider without calling it; NetworkUtils is resolved only later, inside get.
   */
  public static MeduNewsProvider_Factory create(Provider<NetworkUtils> networkUtilsProvider) {
    return new MeduNewsProvider_Factory(networkUtilsProvider);
  }

  public static MeduNewsProvider newInstance(NetworkUtils networkUtils) {
    return new MeduNewsProvider(networkUtils);
  }
}

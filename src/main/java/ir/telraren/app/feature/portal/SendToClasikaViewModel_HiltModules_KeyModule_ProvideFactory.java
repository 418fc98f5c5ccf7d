/*
 * Supplies KeyModule's constant true to Dagger as a Boolean. create always returns one shared
 * instance held in a nested holder class, which the JVM initializes on first use. provide
 * delegates straight to KeyModule.provide.
 */
package ir.telraren.app.feature.portal;

import dagger.internal.Factory;

public final class SendToClasikaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static SendToClasikaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SendToClasikaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holding the instance in a nested class delays its creation until create is first called.
     */
    static final SendToClasikaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SendToClasikaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

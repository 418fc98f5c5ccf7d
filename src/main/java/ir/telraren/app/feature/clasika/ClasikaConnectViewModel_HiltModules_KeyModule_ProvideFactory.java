/*
 * Dagger factory that hands out KeyModule's constant true entry. It has no inputs, so one shared
 * instance serves every caller of create.
 */
package ir.telraren.app.feature.clasika;

import dagger.internal.Factory;

public final class ClasikaConnectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClasikaConnectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClasikaConnectViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder, and so INSTANCE, only once, on the first create call.
   */
  private static final class InstanceHolder {
    static final ClasikaConnectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClasikaConnectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

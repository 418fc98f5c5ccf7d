/*
 * Supplies KeyModule's true value for PinSetupViewModel; get() boxes it, and create() returns a
 * single shared, stateless instance.
 */
package ir.telraren.app.feature.lock;

import dagger.internal.Factory;

public final class PinSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PinSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PinSetupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE only when create() first loads this holder, and class initialization
   * keeps that step thread-safe.
   */
  private static final class InstanceHolder {
    static final PinSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PinSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

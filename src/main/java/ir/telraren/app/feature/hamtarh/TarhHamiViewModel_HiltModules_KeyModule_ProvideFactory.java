/*
 * Wraps KeyModule.provide() as a Dagger factory and shares one instance of itself. get() boxes the
 * boolean that provide() returns.
 */
package ir.telraren.app.feature.hamtarh;

import dagger.internal.Factory;

public final class TarhHamiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TarhHamiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TarhHamiViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this holder class once, on the first create() call, so every caller gets
   * the same factory without explicit locking.
   */
  private static final class InstanceHolder {
    static final TarhHamiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TarhHamiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

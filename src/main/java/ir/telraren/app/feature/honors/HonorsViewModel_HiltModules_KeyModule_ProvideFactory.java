/*
 * Hands KeyModule's constant true to Dagger as a boxed Boolean, through one shared factory
 * instance.
 */
package ir.telraren.app.feature.honors;

import dagger.internal.Factory;

public final class HonorsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HonorsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HonorsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is created on the first create call, and JVM class initialization runs
   * that step only once.
   */
  private static final class InstanceHolder {
    static final HonorsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HonorsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule's constant true flag as a Dagger Factory of Boolean, with a single shared
 * instance.
 */
package ir.telraren.app.feature.objectives;

import dagger.internal.Factory;

public final class ObjectivesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ObjectivesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Lazily created on first call through InstanceHolder, then the same instance is returned
    // every time.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ObjectivesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ObjectivesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ObjectivesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

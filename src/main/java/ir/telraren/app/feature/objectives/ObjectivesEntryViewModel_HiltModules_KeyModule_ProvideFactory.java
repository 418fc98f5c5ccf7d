/*
 * Provides KeyModule's constant true flag to Dagger from a single lazily created factory instance.
 */
package ir.telraren.app.feature.objectives;

import dagger.internal.Factory;

public final class ObjectivesEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ObjectivesEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first use, so this returns one instance that is built
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ObjectivesEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ObjectivesEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ObjectivesEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

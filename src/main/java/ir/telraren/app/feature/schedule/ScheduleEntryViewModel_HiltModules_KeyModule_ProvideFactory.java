/*
 * Exposes KeyModule's constant true for ScheduleEntryViewModel as a factory. create always returns
 * the same instance held by InstanceHolder, and get boxes the boolean from provide.
 */
package ir.telraren.app.feature.schedule;

import dagger.internal.Factory;

public final class ScheduleEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScheduleEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScheduleEntryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScheduleEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

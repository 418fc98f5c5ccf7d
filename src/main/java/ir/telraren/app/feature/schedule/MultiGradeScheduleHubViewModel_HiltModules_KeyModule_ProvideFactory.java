/*
 * Wraps KeyModule's constant true for MultiGradeScheduleHubViewModel in a factory. create returns
 * one shared instance, built on first use through the holder class, and get boxes the provided
 * boolean.
 */
package ir.telraren.app.feature.schedule;

import dagger.internal.Factory;

public final class MultiGradeScheduleHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiGradeScheduleHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiGradeScheduleHubViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MultiGradeScheduleHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiGradeScheduleHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Gives Dagger KeyModule's constant true, boxed as Boolean, through one shared factory instance
 * that every create call returns.
 */
package ir.telraren.app.feature.inspection;

import dagger.internal.Factory;

public final class InspectionFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InspectionFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InspectionFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the single factory, built on the first create call; JVM class initialization ensures the
   * construction runs only once.
   */
  private static final class InstanceHolder {
    static final InspectionFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InspectionFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the true flag from KeyModule to Dagger as a Factory. create always hands out one shared
 * instance.
 */
package ir.telraren.app.feature.inspection;

import dagger.internal.Factory;

public final class InspectionListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Autoboxes the constant true, so every call returns the same Boolean value.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The nested holder class builds INSTANCE on first use, and Java class initialization makes that
   * thread-safe.
   */
  public static InspectionListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InspectionListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InspectionListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InspectionListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

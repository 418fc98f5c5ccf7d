/*
 * Exposes KeyModule's true entry for BudgetViewModel as a Dagger Factory<Boolean>; get() boxes the
 * result of the static provide().
 */
package ir.telraren.app.feature.budget;

import dagger.internal.Factory;

public final class BudgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates the single shared instance lazily, on the first create() call.
   */
  private static final class InstanceHolder {
    static final BudgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

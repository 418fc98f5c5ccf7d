/*
 * Supplies KeyModule's true entry to Dagger as a boxed Boolean; get() delegates to the static
 * provide(), which calls KeyModule.provide().
 */
package ir.telraren.app.feature.budget;

import dagger.internal.Factory;

public final class BudgetEntryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetEntryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetEntryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, so one shared instance is built
   * lazily and reused afterwards.
   */
  private static final class InstanceHolder {
    static final BudgetEntryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetEntryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule's true entry for MultiGradeBudgetHubViewModel as a Dagger Factory<Boolean>, with
 * get() boxing the result of the static provide().
 */
package ir.telraren.app.feature.budget;

import dagger.internal.Factory;

public final class MultiGradeBudgetHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiGradeBudgetHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiGradeBudgetHubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization builds one shared factory on the first create() call; the factory holds
   * no state.
   */
  private static final class InstanceHolder {
    static final MultiGradeBudgetHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiGradeBudgetHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

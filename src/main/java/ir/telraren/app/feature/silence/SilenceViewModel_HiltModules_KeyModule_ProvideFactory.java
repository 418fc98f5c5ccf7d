/*
 * Supplies KeyModule's boolean entry for SilenceViewModel through the Factory interface; get() and
 * the static provide() both delegate to KeyModule.provide().
 */
package ir.telraren.app.feature.silence;

import dagger.internal.Factory;

public final class SilenceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SilenceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SilenceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates the single shared factory on first access; the factory has no
   * state, so one instance serves every create() call.
   */
  private static final class InstanceHolder {
    static final SilenceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SilenceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

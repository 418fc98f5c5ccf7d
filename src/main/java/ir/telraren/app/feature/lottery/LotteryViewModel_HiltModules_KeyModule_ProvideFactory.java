/*
 * Exposes the KeyModule flag as a Factory. create returns one instance built on first use by the
 * nested holder. get boxes the true from KeyModule.provide.
 */
package ir.telraren.app.feature.lottery;

import dagger.internal.Factory;

public final class LotteryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LotteryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LotteryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LotteryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LotteryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Dagger factory for KeyModule's constant true entry. It has no dependencies, so create always
 * returns the same shared instance.
 */
package ir.telraren.app.feature.clasika;

import dagger.internal.Factory;

public final class AccountWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountWebViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountWebViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, when create first touches this class.
   */
  private static final class InstanceHolder {
    static final AccountWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

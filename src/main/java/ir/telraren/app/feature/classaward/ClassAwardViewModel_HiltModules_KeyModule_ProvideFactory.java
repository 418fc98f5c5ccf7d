/*
 * Dagger factory for KeyModule's constant true entry. Having no dependencies, it is shared as a
 * single instance returned by create.
 */
package ir.telraren.app.feature.classaward;

import dagger.internal.Factory;

public final class ClassAwardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassAwardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassAwardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, by the JVM, the first time create reads this holder.
   */
  private static final class InstanceHolder {
    static final ClassAwardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassAwardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

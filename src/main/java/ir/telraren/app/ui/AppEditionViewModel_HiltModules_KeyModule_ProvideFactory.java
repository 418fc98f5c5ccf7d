/*
 * Exposes KeyModule.provide as a singleton factory. get boxes the constant true, and create
 * returns one instance held in InstanceHolder, which is built on first use.
 */
package ir.telraren.app.ui;

import dagger.internal.Factory;

public final class AppEditionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppEditionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppEditionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppEditionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppEditionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

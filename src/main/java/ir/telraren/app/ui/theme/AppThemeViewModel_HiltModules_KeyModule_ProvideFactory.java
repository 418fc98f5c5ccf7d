/*
 * Exposes KeyModule.provide as a singleton factory. get boxes the constant true, and create
 * returns one instance held in InstanceHolder, which is built on first use.
 */
package ir.telraren.app.ui.theme;

import dagger.internal.Factory;

public final class AppThemeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppThemeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppThemeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppThemeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppThemeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

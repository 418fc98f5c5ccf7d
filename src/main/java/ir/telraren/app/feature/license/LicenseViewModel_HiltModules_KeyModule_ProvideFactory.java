/*
 * Supplies the true value that KeyModule contributes for LicenseViewModel, boxed to Boolean by
 * get(), through one shared instance returned by create().
 */
package ir.telraren.app.feature.license;

import dagger.internal.Factory;

public final class LicenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LicenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LicenseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily, the first time create() touches this holder, and JVM class
   * initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final LicenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LicenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies the constant marker value for the FullReportViewModel key entry as a Dagger factory.
 * One shared instance serves every caller, and each get delegates to the module's static provide.
 */
package ir.telraren.app.feature.reports;

import dagger.internal.Factory;

public final class FullReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FullReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FullReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FullReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FullReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

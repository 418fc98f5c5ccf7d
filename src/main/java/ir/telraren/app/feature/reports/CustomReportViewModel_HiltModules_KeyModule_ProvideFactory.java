/*
 * Exposes the KeyModule flag as a Factory of Boolean. get and provide both hand off to
 * KeyModule.provide. create always returns the single instance held in InstanceHolder.
 */
package ir.telraren.app.feature.reports;

import dagger.internal.Factory;

public final class CustomReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The nested holder is loaded only when create first reads it. Class initialisation runs once,
     * so one instance serves every caller without explicit locking.
     */
    static final CustomReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

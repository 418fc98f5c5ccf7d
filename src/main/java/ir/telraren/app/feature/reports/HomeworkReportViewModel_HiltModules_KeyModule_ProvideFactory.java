/*
 * Exposes KeyModule's constant true for HomeworkReportViewModel as a factory. create hands out one
 * lazily built shared instance, and get boxes the value returned by provide.
 */
package ir.telraren.app.feature.reports;

import dagger.internal.Factory;

public final class HomeworkReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeworkReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeworkReportViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class is loaded on the first create call, so the instance is built exactly once.
   */
  private static final class InstanceHolder {
    static final HomeworkReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeworkReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps the KeyModule flag in a Factory of Boolean. get and provide both forward to
 * KeyModule.provide. create hands out one shared instance from a nested holder class.
 */
package ir.telraren.app.feature.reports;

import dagger.internal.Factory;

public final class EvaluationReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EvaluationReportViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EvaluationReportViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first used. Because class initialisation happens once,
     * repeated create calls return this same object.
     */
    static final EvaluationReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EvaluationReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

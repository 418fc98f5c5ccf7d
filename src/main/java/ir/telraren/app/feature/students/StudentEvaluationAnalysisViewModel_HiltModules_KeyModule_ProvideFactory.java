/*
 * Supplies the Boolean key-map entry for StudentEvaluationAnalysisViewModel: get and provide
 * forward to KeyModule.provide, which returns true. create returns one shared instance, created on
 * first use through the nested holder class.
 */
package ir.telraren.app.feature.students;

import dagger.internal.Factory;

public final class StudentEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudentEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudentEvaluationAnalysisViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StudentEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudentEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies KeyModule's constant true to Dagger as a Boolean. create always returns one shared
 * instance held in a nested holder class, which the JVM initializes on first use. provide
 * delegates straight to KeyModule.provide.
 */
package ir.telraren.app.feature.profile;

import dagger.internal.Factory;

public final class ClassEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to satisfy Factory<Boolean>.
    return provide();
  }

  public static ClassEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassEvaluationAnalysisViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The factory holds no state, so a single lazily created instance can serve every caller.
     */
    static final ClassEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassEvaluationAnalysisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

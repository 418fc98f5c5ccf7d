/*
 * Supplies KeyModule's true flag to Dagger through one shared factory instance that holds no
 * state.
 */
package ir.telraren.app.feature.objectives;

import dagger.internal.Factory;

public final class MultiGradeObjectivesHubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide, which always returns true.
    return provide();
  }

  public static MultiGradeObjectivesHubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first access, so by JVM class-initialization rules the
    // single instance is created lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiGradeObjectivesHubViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MultiGradeObjectivesHubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiGradeObjectivesHubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

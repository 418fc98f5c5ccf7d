/*
 * Supplies the true flag from KeyModule to Dagger as a Factory. create always hands out one shared
 * instance.
 */
package ir.telraren.app.feature.lessonplan;

import dagger.internal.Factory;

public final class DailyLessonPlanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Autoboxes the constant true, so every call returns the same Boolean value.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The nested holder class builds INSTANCE on first use, and Java class initialization makes that
   * thread-safe.
   */
  public static DailyLessonPlanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DailyLessonPlanViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DailyLessonPlanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DailyLessonPlanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

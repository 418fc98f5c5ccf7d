/*
 * Supplies the true value that KeyModule contributes for LessonPointsViewModel; get() boxes it to
 * Boolean and create() returns one shared, stateless instance.
 */
package ir.telraren.app.feature.lessonpoints;

import dagger.internal.Factory;

public final class LessonPointsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LessonPointsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LessonPointsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so builds INSTANCE, only on the first create() call, and
   * class initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final LessonPointsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LessonPointsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Pairs the fully qualified name of DailyLessonPlanViewModel, which serves as the KeyModule map
 * key, with a static field of that type.
 */
package ir.telraren.app.feature.lessonplan;

public final class DailyLessonPlanViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DailyLessonPlanViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.lessonplan.DailyLessonPlanViewModel";
}

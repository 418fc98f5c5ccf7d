/*
 * Pairs the fully qualified name of DailyLessonPlanEntryViewModel, which serves as the KeyModule
 * map key, with a static field of that type.
 */
package ir.telraren.app.feature.lessonplan;

public final class DailyLessonPlanEntryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DailyLessonPlanEntryViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.lessonplan.DailyLessonPlanEntryViewModel";
}

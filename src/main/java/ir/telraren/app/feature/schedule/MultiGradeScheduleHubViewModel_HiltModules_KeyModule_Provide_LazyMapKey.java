/*
 * String map key naming MultiGradeScheduleHubViewModel for the KeyModule entry, alongside a field
 * of that type.
 */
package ir.telraren.app.feature.schedule;

public final class MultiGradeScheduleHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.schedule.MultiGradeScheduleHubViewModel";

  static MultiGradeScheduleHubViewModel keepFieldType;
}

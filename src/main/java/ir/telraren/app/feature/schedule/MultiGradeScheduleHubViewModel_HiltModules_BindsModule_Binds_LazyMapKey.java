/*
 * String map key naming MultiGradeScheduleHubViewModel for the BindsModule entry, alongside a
 * field of that type.
 */
package ir.telraren.app.feature.schedule;

public final class MultiGradeScheduleHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.schedule.MultiGradeScheduleHubViewModel";

  static MultiGradeScheduleHubViewModel keepFieldType;
}

/*
 * String map key naming ScheduleViewModel for the BindsModule entry, with a field of that type.
 */
package ir.telraren.app.feature.schedule;

public final class ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.schedule.ScheduleViewModel";

  static ScheduleViewModel keepFieldType;
}

/*
 * String map key naming ScheduleEntryViewModel for the BindsModule entry, with a field of that
 * type.
 */
package ir.telraren.app.feature.schedule;

public final class ScheduleEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.schedule.ScheduleEntryViewModel";

  static ScheduleEntryViewModel keepFieldType;
}

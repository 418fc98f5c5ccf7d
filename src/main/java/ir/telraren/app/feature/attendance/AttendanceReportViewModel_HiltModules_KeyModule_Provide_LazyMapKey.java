/*
 * Names the KeyModule map key as a class-name string; the field keeps the view model type
 * referenced.
 */
package ir.telraren.app.feature.attendance;

public final class AttendanceReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AttendanceReportViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.attendance.AttendanceReportViewModel";
}

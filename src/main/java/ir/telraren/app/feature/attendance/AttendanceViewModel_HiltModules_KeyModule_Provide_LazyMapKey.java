/*
 * Names the KeyModule map key as a class-name string; the field keeps the type referenced.
 */
package ir.telraren.app.feature.attendance;

public final class AttendanceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AttendanceViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.attendance.AttendanceViewModel";
}

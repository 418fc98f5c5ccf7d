/*
 * Holds the view model's full class name as the string form of KeyModule's lazy map key.
 */
package ir.telraren.app.feature.profile;

public final class TeacherAttendanceHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TeacherAttendanceHubViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.profile.TeacherAttendanceHubViewModel";
}

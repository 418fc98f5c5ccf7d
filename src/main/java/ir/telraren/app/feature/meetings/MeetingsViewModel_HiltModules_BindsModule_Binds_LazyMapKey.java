/*
 * Holds the string class name used as the BindsModule map key. The typed field keeps the class
 * referenced.
 */
package ir.telraren.app.feature.meetings;

public final class MeetingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MeetingsViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.meetings.MeetingsViewModel";
}

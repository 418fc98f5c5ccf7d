/*
 * Holds the string class name used as the KeyModule map key. The typed field keeps the class
 * referenced.
 */
package ir.telraren.app.feature.meetings;

public final class MeetingTypeArchiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MeetingTypeArchiveViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.meetings.MeetingTypeArchiveViewModel";
}

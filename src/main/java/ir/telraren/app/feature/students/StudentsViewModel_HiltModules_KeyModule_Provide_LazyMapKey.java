/*
 * Names StudentsViewModel's class as the string key for KeyModule's true-flag entry.
 */
package ir.telraren.app.feature.students;

public final class StudentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentsViewModel";

  static StudentsViewModel keepFieldType;
}

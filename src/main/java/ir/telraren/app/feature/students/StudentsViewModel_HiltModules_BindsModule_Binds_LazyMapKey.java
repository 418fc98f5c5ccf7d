/*
 * Names StudentsViewModel's class as the string key for BindsModule's lazy map entry.
 */
package ir.telraren.app.feature.students;

public final class StudentsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentsViewModel";

  static StudentsViewModel keepFieldType;
}

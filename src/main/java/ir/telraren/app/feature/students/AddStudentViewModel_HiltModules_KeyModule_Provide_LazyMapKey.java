package ir.telraren.app.feature.students;

public final class AddStudentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to AddStudentViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.AddStudentViewModel";

  // Keeps a reference to the view model class for code shrinkers.
  static AddStudentViewModel keepFieldType;
}

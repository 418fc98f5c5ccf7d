package ir.telraren.app.feature.students;

public final class StudentAttendanceAnalysisViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to StudentAttendanceAnalysisViewModel's fully qualified class name, or the
   * lazy key no longer matches.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentAttendanceAnalysisViewModel";

  // Keeps a reference to the view model class for code shrinkers.
  static StudentAttendanceAnalysisViewModel keepFieldType;
}

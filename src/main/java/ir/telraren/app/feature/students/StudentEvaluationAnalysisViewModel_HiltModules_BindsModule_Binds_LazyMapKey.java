package ir.telraren.app.feature.students;

public final class StudentEvaluationAnalysisViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to StudentEvaluationAnalysisViewModel's fully qualified class name, or the
   * lazy key no longer matches.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentEvaluationAnalysisViewModel";

  // Keeps a reference to the view model class for code shrinkers.
  static StudentEvaluationAnalysisViewModel keepFieldType;
}

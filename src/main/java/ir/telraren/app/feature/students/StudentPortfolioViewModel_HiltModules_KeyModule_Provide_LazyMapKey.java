package ir.telraren.app.feature.students;

public final class StudentPortfolioViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to StudentPortfolioViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentPortfolioViewModel";

  // Keeps a reference to the view model class for code shrinkers.
  static StudentPortfolioViewModel keepFieldType;
}

/*
 * Gives the fully qualified class name as a string, used as the lazy key of the Boolean map entry.
 */
package ir.telraren.app.feature.students;

public final class StudentSubjectPortfolioViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.students.StudentSubjectPortfolioViewModel";

  @SuppressWarnings("unused")
  static StudentSubjectPortfolioViewModel keepFieldType;
}

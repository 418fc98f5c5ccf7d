/*
 * Records the KeyModule map key as the view model's class name in text, next to an unassigned
 * field of that class's type.
 */
package ir.telraren.app.feature.reports;

public final class EvaluationReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.EvaluationReportViewModel";

  static EvaluationReportViewModel keepFieldType;
}

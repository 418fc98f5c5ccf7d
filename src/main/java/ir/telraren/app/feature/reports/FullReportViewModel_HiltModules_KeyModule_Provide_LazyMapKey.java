/*
 * Names FullReportViewModel as a string map key, and keeps a field of that class's type.
 */
package ir.telraren.app.feature.reports;

public final class FullReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.FullReportViewModel";

  static FullReportViewModel keepFieldType;
}

/*
 * Gives the KeyModule map key as a class-name string, next to an unassigned field of that class's
 * type.
 */
package ir.telraren.app.feature.reports;

public final class CustomReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.CustomReportViewModel";

  static CustomReportViewModel keepFieldType;
}

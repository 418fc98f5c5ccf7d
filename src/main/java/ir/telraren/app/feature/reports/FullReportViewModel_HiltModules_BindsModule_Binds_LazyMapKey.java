/*
 * Names the BindsModule map key as a class-name string, next to an unassigned field typed with
 * that class.
 */
package ir.telraren.app.feature.reports;

public final class FullReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.FullReportViewModel";

  static FullReportViewModel keepFieldType;
}

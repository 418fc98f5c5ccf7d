/*
 * String map key naming HomeworkReportViewModel for the BindsModule entry, kept alongside a field
 * of that type.
 */
package ir.telraren.app.feature.reports;

public final class HomeworkReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.HomeworkReportViewModel";

  static HomeworkReportViewModel keepFieldType;
}

/*
 * String map key naming HomeworkReportViewModel for the KeyModule entry, paired with a field of
 * that type.
 */
package ir.telraren.app.feature.reports;

public final class HomeworkReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.HomeworkReportViewModel";

  static HomeworkReportViewModel keepFieldType;
}

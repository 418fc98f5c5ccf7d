/*
 * String map key naming ReportsViewModel for the BindsModule entry, with a field of that type.
 */
package ir.telraren.app.feature.reports;

public final class ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.ReportsViewModel";

  static ReportsViewModel keepFieldType;
}

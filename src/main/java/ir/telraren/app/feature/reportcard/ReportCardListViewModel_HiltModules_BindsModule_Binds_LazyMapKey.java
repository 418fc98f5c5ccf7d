/*
 * Pairs the view model's qualified class name, used as a lazy map key, with a field of that type.
 */
package ir.telraren.app.feature.reportcard;

public final class ReportCardListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReportCardListViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.reportcard.ReportCardListViewModel";
}

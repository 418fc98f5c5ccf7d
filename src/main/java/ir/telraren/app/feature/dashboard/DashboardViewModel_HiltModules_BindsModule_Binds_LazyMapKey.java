package ir.telraren.app.feature.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type.
  static DashboardViewModel keepFieldType;

  /**
   * Must equal the class's fully qualified name, or lookups by type miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.dashboard.DashboardViewModel";
}

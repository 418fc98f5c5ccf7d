package ir.telraren.app.feature.clasika;

public final class ClasikaConnectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type.
  static ClasikaConnectViewModel keepFieldType;

  /**
   * Must equal the class's fully qualified name, or lookups by type miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.clasika.ClasikaConnectViewModel";
}

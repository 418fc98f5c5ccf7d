package ir.telraren.app.feature.hamtarh;

/**
 * Holds the lazy class key name for TarhHamiViewModel.
 */
public final class TarhHamiViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    // Must equal TarhHamiViewModel's fully qualified name, the map key.
    lazyClassKeyName = "ir.telraren.app.feature.hamtarh.TarhHamiViewModel";
  }

  static TarhHamiViewModel keepFieldType;
}

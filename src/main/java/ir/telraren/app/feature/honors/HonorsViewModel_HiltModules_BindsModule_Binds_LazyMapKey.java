package ir.telraren.app.feature.honors;

/**
 * A class to store the string name of the mapped key.
 */
public final class HonorsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HonorsViewModel's fully qualified name, or map lookups miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.honors.HonorsViewModel";

  // Keeps a reference to the mapped class type.
  static HonorsViewModel keepFieldType;
}

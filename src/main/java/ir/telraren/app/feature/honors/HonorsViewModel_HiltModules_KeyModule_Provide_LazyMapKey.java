package ir.telraren.app.feature.honors;

/**
 * A class to store the string name of the mapped key.
 */
public final class HonorsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal HonorsViewModel's fully qualified name and the binds key string.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.honors.HonorsViewModel";

  // Keeps a reference to the mapped class type.
  static HonorsViewModel keepFieldType;
}

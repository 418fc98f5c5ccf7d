package ir.telraren.app.feature.inspection;

/**
 * A class to store the string name of the mapped key.
 */
public final class InspectionFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal InspectionFormViewModel's fully qualified name and the binds key string.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.inspection.InspectionFormViewModel";

  // Keeps a reference to the mapped class type.
  static InspectionFormViewModel keepFieldType;
}

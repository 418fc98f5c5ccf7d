package ir.telraren.app.feature.inspection;

/**
 * A class to store the string name of the mapped key.
 */
public final class InspectionFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal InspectionFormViewModel's fully qualified name, or map lookups miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.inspection.InspectionFormViewModel";

  // Keeps a reference to the mapped class type.
  static InspectionFormViewModel keepFieldType;
}

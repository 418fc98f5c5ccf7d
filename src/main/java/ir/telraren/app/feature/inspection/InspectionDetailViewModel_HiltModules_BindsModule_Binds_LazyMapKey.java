package ir.telraren.app.feature.inspection;

/**
 * A class to store the string name of the mapped key.
 */
public final class InspectionDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal InspectionDetailViewModel's fully qualified name, or map lookups miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.inspection.InspectionDetailViewModel";

  // Keeps a reference to the mapped class type.
  static InspectionDetailViewModel keepFieldType;
}

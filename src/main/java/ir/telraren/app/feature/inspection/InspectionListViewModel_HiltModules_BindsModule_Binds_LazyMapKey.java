/*
 * Pairs the fully qualified name of InspectionListViewModel, which serves as the BindsModule map
 * key, with a static field of that type.
 */
package ir.telraren.app.feature.inspection;

public final class InspectionListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InspectionListViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.inspection.InspectionListViewModel";
}

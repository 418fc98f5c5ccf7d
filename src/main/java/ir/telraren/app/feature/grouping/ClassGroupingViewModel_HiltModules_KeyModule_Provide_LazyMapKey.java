/*
 * Holds KeyModule's lazy map key as a class name string, and keepFieldType only declares the type.
 */
package ir.telraren.app.feature.grouping;

public final class ClassGroupingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.grouping.ClassGroupingViewModel";

  static ClassGroupingViewModel keepFieldType;
}

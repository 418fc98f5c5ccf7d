/*
 * Gives TourViewModel's class name as KeyModule's lazy map key string.
 */
package ir.telraren.app.feature.tour;

public final class TourViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.tour.TourViewModel";

  static TourViewModel keepFieldType;
}

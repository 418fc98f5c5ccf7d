/*
 * Gives TourViewModel's class name as BindsModule's lazy map key string.
 */
package ir.telraren.app.feature.tour;

public final class TourViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.tour.TourViewModel";

  static TourViewModel keepFieldType;
}

/*
 * Holds the view model's full class name as BindsModule's lazy map key string.
 */
package ir.telraren.app.feature.portal;

public final class SendToClasikaViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SendToClasikaViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.portal.SendToClasikaViewModel";
}

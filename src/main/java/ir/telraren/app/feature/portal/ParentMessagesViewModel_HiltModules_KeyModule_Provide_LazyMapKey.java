/*
 * Holds the view model's full class name as the string form of KeyModule's lazy map key.
 */
package ir.telraren.app.feature.portal;

public final class ParentMessagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ParentMessagesViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.portal.ParentMessagesViewModel";
}

/*
 * String form of KeyModule's map key, and it must equal the view model's fully qualified class
 * name.
 */
package ir.telraren.app.feature.objectives;

public final class ObjectivesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ObjectivesViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.objectives.ObjectivesViewModel";
}

/*
 * Holds BindsModule's map-key name, and lazyClassKeyName must equal the view model's fully
 * qualified class name.
 */
package ir.telraren.app.feature.objectives;

public final class ObjectivesEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ObjectivesEntryViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.objectives.ObjectivesEntryViewModel";
}

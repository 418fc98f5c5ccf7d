/*
 * Names BindsModule's map key as a string, and lazyClassKeyName must match the view model's fully
 * qualified class name.
 */
package ir.telraren.app.feature.objectives;

public final class ObjectiveDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ObjectiveDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.objectives.ObjectiveDetailViewModel";
}

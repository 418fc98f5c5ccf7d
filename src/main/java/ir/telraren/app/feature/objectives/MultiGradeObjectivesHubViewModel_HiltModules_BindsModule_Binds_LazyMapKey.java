/*
 * Holds the string name of BindsModule's map key, and lazyClassKeyName must equal the view model's
 * fully qualified class name.
 */
package ir.telraren.app.feature.objectives;

public final class MultiGradeObjectivesHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MultiGradeObjectivesHubViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.objectives.MultiGradeObjectivesHubViewModel";
}

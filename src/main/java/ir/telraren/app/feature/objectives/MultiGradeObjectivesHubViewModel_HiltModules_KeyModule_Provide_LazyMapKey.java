/*
 * Holds the string name of KeyModule's map key, and lazyClassKeyName matches the view model's
 * fully qualified class name.
 */
package ir.telraren.app.feature.objectives;

public final class MultiGradeObjectivesHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MultiGradeObjectivesHubViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.objectives.MultiGradeObjectivesHubViewModel";
}

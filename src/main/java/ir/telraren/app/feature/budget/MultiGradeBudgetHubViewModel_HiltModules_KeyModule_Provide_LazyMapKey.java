/*
 * Holds the fully qualified class-name string that keys MultiGradeBudgetHubViewModel in the
 * KeyModule map.
 */
package ir.telraren.app.feature.budget;

public final class MultiGradeBudgetHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MultiGradeBudgetHubViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.budget.MultiGradeBudgetHubViewModel";
}

/*
 * Holds the class-name string that keys BudgetViewModel in the BindsModule map.
 */
package ir.telraren.app.feature.budget;

public final class BudgetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BudgetViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.budget.BudgetViewModel";
}

/*
 * Holds the class-name string that stands in for BudgetEntryViewModel.class as the key in the
 * BindsModule map.
 */
package ir.telraren.app.feature.budget;

public final class BudgetEntryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BudgetEntryViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.feature.budget.BudgetEntryViewModel";
}

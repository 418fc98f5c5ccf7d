package ir.telraren.app.feature.clasika;

public final class AccountWebViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the view model type.
  static AccountWebViewModel keepFieldType;

  /**
   * Must equal the class's fully qualified name, or lookups by type miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.clasika.AccountWebViewModel";
}

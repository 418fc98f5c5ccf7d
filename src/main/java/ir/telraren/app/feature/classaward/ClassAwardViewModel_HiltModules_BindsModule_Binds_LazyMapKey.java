package ir.telraren.app.feature.classaward;

public final class ClassAwardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the view model type.
  static ClassAwardViewModel keepFieldType;

  /**
   * Must equal the class's fully qualified name, or lookups by type miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.classaward.ClassAwardViewModel";
}

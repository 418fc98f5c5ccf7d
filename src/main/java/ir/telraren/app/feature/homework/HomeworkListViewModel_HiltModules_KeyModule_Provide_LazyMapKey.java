package ir.telraren.app.feature.homework;

/**
 * Holds the lazy class key name for HomeworkListViewModel.
 */
public final class HomeworkListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    // Must equal HomeworkListViewModel's fully qualified name, which is the map key.
    lazyClassKeyName = "ir.telraren.app.feature.homework.HomeworkListViewModel";
  }

  static HomeworkListViewModel keepFieldType;
}

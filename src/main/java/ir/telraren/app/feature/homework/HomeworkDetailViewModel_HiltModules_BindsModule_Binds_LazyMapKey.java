package ir.telraren.app.feature.homework;

/**
 * Holds the lazy class key name for HomeworkDetailViewModel.
 */
public final class HomeworkDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    // Must equal HomeworkDetailViewModel's fully qualified name, which is the map key.
    lazyClassKeyName = "ir.telraren.app.feature.homework.HomeworkDetailViewModel";
  }

  static HomeworkDetailViewModel keepFieldType;
}

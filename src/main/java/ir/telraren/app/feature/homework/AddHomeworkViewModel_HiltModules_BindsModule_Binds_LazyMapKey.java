package ir.telraren.app.feature.homework;

/**
 * Holds the lazy class key name for AddHomeworkViewModel.
 */
public final class AddHomeworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName;

  static {
    // Must equal AddHomeworkViewModel's fully qualified name, the map key.
    lazyClassKeyName = "ir.telraren.app.feature.homework.AddHomeworkViewModel";
  }

  static AddHomeworkViewModel keepFieldType;
}

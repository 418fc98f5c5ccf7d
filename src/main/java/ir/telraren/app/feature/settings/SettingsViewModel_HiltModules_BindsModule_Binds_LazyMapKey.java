package ir.telraren.app.feature.settings;

/**
 * Must equal SettingsViewModel's fully qualified name, or lookups under this lazy key will not
 * match.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link SettingsViewModel} referenced for its lazy class key.
   */
  static SettingsViewModel keepFieldType;

  /**
   * Class name of {@link SettingsViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.settings.SettingsViewModel";
}

package ir.telraren.app.feature.settings;

/**
 * Holds the same name as the Binds key, so both maps share one key.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps {@link SettingsViewModel} referenced for its lazy class key.
   */
  static SettingsViewModel keepFieldType;

  /**
   * Class name of {@link SettingsViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.settings.SettingsViewModel";
}

package ir.telraren.app.feature.silence;

/**
 * Must equal SilenceViewModel's fully qualified name, or lookups under this lazy key will not
 * match.
 */
public final class SilenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link SilenceViewModel} referenced for its lazy class key.
   */
  static SilenceViewModel keepFieldType;

  /**
   * Class name of {@link SilenceViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.silence.SilenceViewModel";
}

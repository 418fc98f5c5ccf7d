package ir.telraren.app.feature.silence;

/**
 * Holds the same name as the Binds key, so both maps share one key.
 */
public final class SilenceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps {@link SilenceViewModel} referenced for its lazy class key.
   */
  static SilenceViewModel keepFieldType;

  /**
   * Class name of {@link SilenceViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.silence.SilenceViewModel";
}

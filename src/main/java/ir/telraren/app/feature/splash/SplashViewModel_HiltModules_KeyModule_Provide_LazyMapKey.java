package ir.telraren.app.feature.splash;

/**
 * Holds the same name as the Binds key, so both maps share one key.
 */
public final class SplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps {@link SplashViewModel} referenced for its lazy class key.
   */
  static SplashViewModel keepFieldType;

  /**
   * Class name of {@link SplashViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.splash.SplashViewModel";
}

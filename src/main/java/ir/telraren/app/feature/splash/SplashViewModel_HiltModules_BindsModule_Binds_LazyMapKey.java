package ir.telraren.app.feature.splash;

/**
 * Must equal SplashViewModel's fully qualified name, or lookups under this lazy key will not
 * match.
 */
public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps {@link SplashViewModel} referenced for its lazy class key.
   */
  static SplashViewModel keepFieldType;

  /**
   * Class name of {@link SplashViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.splash.SplashViewModel";
}

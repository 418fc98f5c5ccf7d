/*
 * Holds WelcomeViewModel's class name as the string key for BindsModule's lazy map entry.
 */
package ir.telraren.app.feature.welcome;

public final class WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.welcome.WelcomeViewModel";

  static WelcomeViewModel keepFieldType;
}

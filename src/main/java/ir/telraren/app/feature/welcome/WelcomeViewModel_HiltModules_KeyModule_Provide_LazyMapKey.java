/*
 * Holds WelcomeViewModel's class name as the string key for KeyModule's flag entry.
 */
package ir.telraren.app.feature.welcome;

public final class WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.welcome.WelcomeViewModel";

  static WelcomeViewModel keepFieldType;
}

/*
 * Holds the AppThemeViewModel class name as a string for the key module's lazy class key.
 */
package ir.telraren.app.ui.theme;

public final class AppThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppThemeViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.ui.theme.AppThemeViewModel";
}

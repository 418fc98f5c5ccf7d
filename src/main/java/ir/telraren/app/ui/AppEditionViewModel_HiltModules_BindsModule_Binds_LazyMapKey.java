/*
 * Holds the AppEditionViewModel class name as a string for the binds module's lazy class key.
 */
package ir.telraren.app.ui;

public final class AppEditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AppEditionViewModel keepFieldType;

  public static String lazyClassKeyName = "ir.telraren.app.ui.AppEditionViewModel";
}

/*
 * Supplies the lazy class-key map with the view model's name as a string, plus a field that keeps
 * that type referenced.
 */
package ir.telraren.app.feature.reminders;

public final class BirthdayAlertViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reminders.BirthdayAlertViewModel";

  static BirthdayAlertViewModel keepFieldType;
}

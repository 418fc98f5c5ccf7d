/*
 * Supplies the lazy class-key map with the view model's name as a string, plus a field that keeps
 * that type referenced.
 */
package ir.telraren.app.feature.reminders;

public final class BookRemindersViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reminders.BookRemindersViewModel";

  static BookRemindersViewModel keepFieldType;
}

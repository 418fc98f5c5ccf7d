/*
 * Holds the class name string that serves as the lazy map key for BindsModule's binding.
 */
package ir.telraren.app.feature.books;

public final class BookSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "ir.telraren.app.feature.books.BookSettingsViewModel";

  static BookSettingsViewModel keepFieldType;
}

/*
 * Holds the class name string that serves as the lazy map key for BindsModule's binding.
 */
package ir.telraren.app.feature.books;

public final class BooksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "ir.telraren.app.feature.books.BooksViewModel";

  static BooksViewModel keepFieldType;
}

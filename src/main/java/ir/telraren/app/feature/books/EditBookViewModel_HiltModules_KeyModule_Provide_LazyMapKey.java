/*
 * Holds the class name string that serves as the lazy map key for KeyModule's binding.
 */
package ir.telraren.app.feature.books;

public final class EditBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "ir.telraren.app.feature.books.EditBookViewModel";

  static EditBookViewModel keepFieldType;
}

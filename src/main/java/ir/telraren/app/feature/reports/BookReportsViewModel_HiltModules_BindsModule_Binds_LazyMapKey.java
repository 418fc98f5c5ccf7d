/*
 * Gives the BindsModule map key as a class-name string, next to an unassigned field typed with
 * that class.
 */
package ir.telraren.app.feature.reports;

public final class BookReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.telraren.app.feature.reports.BookReportsViewModel";

  static BookReportsViewModel keepFieldType;
}

/*
 * Holds the class name string that serves as the lazy map key for KeyModule's binding.
 */
package ir.telraren.app.feature.backup;

public final class BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "ir.telraren.app.feature.backup.BackupViewModel";

  static BackupViewModel keepFieldType;
}

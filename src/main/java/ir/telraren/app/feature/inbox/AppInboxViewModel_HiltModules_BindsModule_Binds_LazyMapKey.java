package ir.telraren.app.feature.inbox;

/**
 * A class to store the string name of the mapped key.
 */
public final class AppInboxViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AppInboxViewModel's fully qualified name, or map lookups miss.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.inbox.AppInboxViewModel";

  // Keeps a reference to the mapped class type.
  static AppInboxViewModel keepFieldType;
}

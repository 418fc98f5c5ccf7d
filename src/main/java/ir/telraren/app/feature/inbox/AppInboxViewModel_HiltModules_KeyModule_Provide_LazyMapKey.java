package ir.telraren.app.feature.inbox;

/**
 * A class to store the string name of the mapped key.
 */
public final class AppInboxViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AppInboxViewModel's fully qualified name and the binds key string.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.inbox.AppInboxViewModel";

  // Keeps a reference to the mapped class type.
  static AppInboxViewModel keepFieldType;
}

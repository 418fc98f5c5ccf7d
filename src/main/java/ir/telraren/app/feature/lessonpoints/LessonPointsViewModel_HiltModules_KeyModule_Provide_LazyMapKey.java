package ir.telraren.app.feature.lessonpoints;

/**
 * A class to be used with {@link dagger.multibindings.LazyClassKey} that allows using the class type as a map key.
 */
public final class LessonPointsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The key used for the key of a map that uses the value-class as key in a {@link dagger.multibindings.LazyClassKey}.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.lessonpoints.LessonPointsViewModel";

  /**
   * A reference to the type used for our key.
   */
  static LessonPointsViewModel keepFieldType;
}

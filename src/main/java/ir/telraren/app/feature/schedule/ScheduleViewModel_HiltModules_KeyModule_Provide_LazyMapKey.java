package ir.telraren.app.feature.schedule;

/**
 * The name must match ScheduleViewModel's fully qualified name, so renaming the class means
 * updating it.
 */
public final class ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps {@link ScheduleViewModel} referenced for its lazy class key.
   */
  static ScheduleViewModel keepFieldType;

  /**
   * Class name of {@link ScheduleViewModel} used as the lazy class key.
   */
  public static String lazyClassKeyName = "ir.telraren.app.feature.schedule.ScheduleViewModel";
}

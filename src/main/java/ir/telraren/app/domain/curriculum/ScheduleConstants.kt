package ir.telraren.app.domain.curriculum

/**
 * Fixed values that do not follow BookClassSettings.
 */
object ScheduleConstants {
    /** Default week grid; use [ScheduleLayout] for configurable week grids. */
    const val SCHOOL_DAYS = 5
    const val PERIODS_PER_DAY = 5
}

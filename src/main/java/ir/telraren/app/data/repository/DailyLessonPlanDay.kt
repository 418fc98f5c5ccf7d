/*
 * A day's lesson plan, with its school-day flags and period plans.
 */
package ir.telraren.app.data.repository

data class DailyLessonPlanDay(
    val dateIso: String,
    val dayName: String,
    val isSchoolDay: Boolean,
    val scheduleNotConfigured: Boolean,
    val periods: List<DailyLessonPeriodPlan>
)

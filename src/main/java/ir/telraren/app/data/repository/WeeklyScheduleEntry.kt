/*
 * Records one subject assigned to a day index and period index.
 */
package ir.telraren.app.data.repository

data class WeeklyScheduleEntry(
    val id: String,
    val dayIndex: Int,
    val periodIndex: Int,
    val subjectName: String,
)

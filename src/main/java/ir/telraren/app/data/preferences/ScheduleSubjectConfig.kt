/*
 * Serializable record of a subject name and its weekly hour count.
 */
package ir.telraren.app.data.preferences

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleSubjectConfig(
    val name: String,
    val weeklyHours: Int
)

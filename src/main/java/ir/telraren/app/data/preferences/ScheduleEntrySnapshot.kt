/*
 * Serializable record pairing a day and period index with a subject name.
 */
package ir.telraren.app.data.preferences

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleEntrySnapshot(
    val dayIndex: Int,
    val periodIndex: Int,
    val subjectName: String
)

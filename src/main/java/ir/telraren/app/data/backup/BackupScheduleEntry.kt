/*
 * Serializable backup row tying a subject to a day and period; a missing gradeCode decodes as 0.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupScheduleEntry(
    val id: String,
    val gradeCode: Int = 0,
    val dayIndex: Int,
    val periodIndex: Int,
    val subjectName: String
)

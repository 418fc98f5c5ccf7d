/*
 * Serializable data record for a lesson-plan entry; decoding input that lacks mediaJson fills it
 * with an empty JSON array.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupDailyLessonPlan(
    val id: String,
    val dateIso: String,
    val periodIndex: Int,
    val subjectName: String,
    val activitiesText: String,
    val homeworkText: String,
    val reminderText: String,
    val mediaJson: String = "[]",
    val updatedAtEpoch: Long
)

/*
 * Backup record linking an activity id and student id to a points value and a creation epoch time.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Default values let serialized data that lacks the last three fields still decode.
 */
@Serializable
data class BackupLessonPointEntry(
    val id: String,
    val activityId: String,
    val studentId: String,
    val points: Int,
    val createdAtEpoch: Long,
    val positiveCount: Int = 0,
    val negativeCount: Int = 0,
    val notAsked: Boolean = false,
)

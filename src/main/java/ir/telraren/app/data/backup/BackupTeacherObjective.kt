/*
 * Serializable backup record of a teacher objective; baseObjectiveId is nullable, and the deletion
 * flag and sort order are included.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupTeacherObjective(
    val id: String,
    val baseObjectiveId: String?,
    val gradeCode: Int,
    val subjectName: String,
    val topicName: String,
    val title: String,
    val isDeleted: Boolean,
    val sortOrder: Int
)

/*
 * Serializable backup record of one homework review, linking a homework and a student with status,
 * feedback and review time.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * descriptiveLevel has a null default, so decoding input that lacks that key still yields null.
 */
@Serializable
data class BackupHomeworkReview(
    val id: String,
    val homeworkId: String,
    val studentId: String,
    val status: String,
    val descriptiveLevel: String? = null,
    val feedback: String?,
    val reviewedAtEpoch: Long?,
)

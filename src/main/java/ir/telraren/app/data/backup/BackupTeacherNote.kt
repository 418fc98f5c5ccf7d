/*
 * Serializable backup record of one teacher note with its ISO date and epoch timestamps.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupTeacherNote(
    val id: String,
    val dateIso: String,
    val content: String,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long
)

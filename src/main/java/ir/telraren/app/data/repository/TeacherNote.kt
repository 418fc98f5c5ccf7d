/*
 * Holds one teacher note with its date text and epoch timestamps.
 */
package ir.telraren.app.data.repository

data class TeacherNote(
    val id: String,
    val dateIso: String,
    val content: String,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long
)

/*
 * Immutable class-book note with an ISO date and creation and update epoch times.
 */
package ir.telraren.app.data.local.entity

data class TeacherNoteEntity(
    val id: String,
    val classBookId: String,
    val dateIso: String,
    val content: String,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long
)

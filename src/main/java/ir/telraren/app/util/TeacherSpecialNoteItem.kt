/*
 * A serializable note with an id, text and last-update time in epoch milliseconds.
 */
package ir.telraren.app.util

import kotlinx.serialization.Serializable

@Serializable
data class TeacherSpecialNoteItem(
    val id: String,
    val content: String,
    val updatedAtEpoch: Long = 0L
)

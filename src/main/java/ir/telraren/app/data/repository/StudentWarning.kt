/*
 * Immutable warning record linked to a student by id, with an optional note.
 */
package ir.telraren.app.data.repository

data class StudentWarning(
    val id: String,
    val studentId: String,
    val title: String,
    val count: Int,
    val createdAtEpoch: Long,
    val note: String? = null
)

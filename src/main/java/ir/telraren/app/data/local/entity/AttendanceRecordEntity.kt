/*
 * Holds one student's attendance status and optional note for one date in a class book.
 */
package ir.telraren.app.data.local.entity

data class AttendanceRecordEntity(
    val id: String,
    val classBookId: String,
    val studentId: String,
    val dateIso: String,
    val status: String,
    val note: String?,
    val eventTime: String? = null,
)

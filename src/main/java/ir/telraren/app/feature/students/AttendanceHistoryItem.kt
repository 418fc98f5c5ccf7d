/*
 * Holds one attendance-history row: the ISO date, the status as text and an optional note.
 */
package ir.telraren.app.feature.students

data class AttendanceHistoryItem(
    val dateIso: String,
    val statusLabel: String,
    val note: String?,
)

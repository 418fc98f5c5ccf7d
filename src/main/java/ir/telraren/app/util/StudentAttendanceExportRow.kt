/*
 * Immutable row holder with an Int index and four non-null strings.
 */
package ir.telraren.app.util

data class StudentAttendanceExportRow(
    val index: Int,
    val dateLabel: String,
    val dayName: String,
    val statusLabel: String,
    val note: String
)

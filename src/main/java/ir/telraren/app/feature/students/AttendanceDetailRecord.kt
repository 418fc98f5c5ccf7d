/*
 * Holds one attendance entry for display: the date as ISO text with ready-made date and day
 * labels, a month key and label, the status and an optional note.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.AttendanceStatus

data class AttendanceDetailRecord(
    val id: String,
    /** تاریخ به قالب ISO. */
    val dateIso: String,
    val dateLabel: String,
    val dayName: String,
    val monthKey: String,
    val monthLabel: String,
    val status: AttendanceStatus,
    val note: String?,
)

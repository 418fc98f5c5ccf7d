/*
 * Holds one immutable snapshot of the attendance screen: the chosen class book and date, the
 * per-student rows, tallies per attendance status, and flags for dirty edits, saved records, day
 * notices and submission.
 */
package ir.telraren.app.feature.attendance

import ir.telraren.app.data.repository.StudentAttendanceRow
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.ClassDayEvent
import java.time.LocalDate

data class AttendanceUiState(
    val book: ClassBook? = null,
    val dateIso: String = LocalDate.now().toString(),
    val dateLabel: String = PersianDateFormatter.todayLabel(),
    val dateWithDay: String = PersianDateFormatter.formatShamsiFull(LocalDate.now()),
    val rows: List<StudentAttendanceRow> = emptyList(),
    val presentCount: Int = 0,
    val absentCount: Int = 0,
    val lateCount: Int = 0,
    val earlyLeaveCount: Int = 0,
    val allMarked: Boolean = false,
    val isDirty: Boolean = false,
    val canSubmit: Boolean = false,
    val hasSavedRecords: Boolean = false,
    val dayNotice: String? = null,
    val blocksAttendance: Boolean = false,
    val isVirtualClass: Boolean = false,
    val teacherDayEvent: ClassDayEvent? = null
)

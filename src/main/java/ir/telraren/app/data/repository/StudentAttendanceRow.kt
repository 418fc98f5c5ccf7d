/*
 * Pairs a student with an optional attendance status, note and event time.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.AttendanceStatus
import ir.telraren.app.domain.model.Student

data class StudentAttendanceRow(
    val student: Student,
    val status: AttendanceStatus?,
    val note: String?,
    val eventTime: String? = null,
)

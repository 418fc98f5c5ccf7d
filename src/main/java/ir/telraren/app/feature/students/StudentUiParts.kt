/*
 * Packs groups of student profile inputs into untyped arrays, where each array index matches the
 * argument's position, so readers must cast each slot back by index.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.data.local.entity.StudentEvaluationEntity
import ir.telraren.app.data.repository.StudentHomeworkStats
import ir.telraren.app.data.repository.StudentPoint
import ir.telraren.app.data.repository.StudentWarning
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.attendance.AttendanceChartRangeMode
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Guardian
import ir.telraren.app.domain.model.Meeting
import ir.telraren.app.domain.model.Student

/**
 * The slots, in order, are the student (which may be null), the guardians, the attendance records
 * and the evaluations.
 */
private fun studentPartsOf(
    student: Student?,
    guardians: List<Guardian>,
    studentAttendance: List<AttendanceRecordEntity>,
    studentEvaluations: List<StudentEvaluationEntity>
): Array<Any?> = arrayOf(student, guardians, studentAttendance, studentEvaluations)

/**
 * The slots, in order, are points, warnings, work items, homework stats and meetings; homework
 * stats is one value, not a list.
 */
private fun studentRecordParts(
    points: List<StudentPoint>,
    warnings: List<StudentWarning>,
    workItems: List<StudentWorkItem>,
    homeworkStats: StudentHomeworkStats,
    meetings: List<Meeting>
): Array<Any?> = arrayOf(points, warnings, workItems, homeworkStats, meetings)

/**
 * The slots, in order, are the book and the month key, both nullable, then the non-null range
 * mode.
 */
private fun chartRequestParts(
    book: ClassBook?,
    monthKey: String?,
    rangeMode: AttendanceChartRangeMode
): Array<Any?> = arrayOf(book, monthKey, rangeMode)

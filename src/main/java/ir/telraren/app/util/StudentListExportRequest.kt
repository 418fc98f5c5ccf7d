/*
 * Carries the header strings, filter label and students that renderBitmap draws into the exported
 * roster.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.Student

data class StudentListExportRequest(
    val teacherName: String,
    val schoolName: String,
    val className: String,
    val gradeName: String,
    val academicYear: String,
    val filterLabel: String,
    val students: List<Student>
)

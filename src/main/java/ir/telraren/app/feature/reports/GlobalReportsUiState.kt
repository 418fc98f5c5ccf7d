/*
 * Report state holding class books and overall student, attendance and evaluation totals, empty by
 * default.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.model.ClassBook

data class GlobalReportsUiState(
    val books: List<ClassBook> = emptyList(),
    val totalStudents: Int = 0,
    val totalAttendance: Int = 0,
    val totalEvaluations: Int = 0
)

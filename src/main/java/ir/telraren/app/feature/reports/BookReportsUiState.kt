/*
 * Holds the counts and the book that the book reports screen shows; all fields have defaults, so
 * an empty state can be built before data arrives.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.model.ClassBook

data class BookReportsUiState(
    val book: ClassBook? = null,
    val studentCount: Int = 0,
    val attendanceCount: Int = 0,
    val evaluationCount: Int = 0,
)

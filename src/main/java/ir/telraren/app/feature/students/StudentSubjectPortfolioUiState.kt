/*
 * Immutable state for a student's subject portfolio screen. By default it has a null student and
 * book, an empty subject name and empty work and export lists.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.preferences.PortfolioExportRecord
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student

data class StudentSubjectPortfolioUiState(
    val student: Student? = null,
    val book: ClassBook? = null,
    val subjectName: String = "",
    val works: List<StudentWorkItem> = emptyList(),
    val exportHistory: List<PortfolioExportRecord> = emptyList(),
)

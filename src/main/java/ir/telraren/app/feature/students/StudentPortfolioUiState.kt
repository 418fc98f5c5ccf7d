/*
 * Bundles what a student portfolio view holds: a nullable student and class book, subject folder
 * summaries, work items grouped under string keys, and export history records. Every collection
 * starts empty, so a fresh state shows no data until it is filled.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.preferences.PortfolioExportRecord
import ir.telraren.app.data.repository.StudentWorkItem
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import ir.telraren.app.feature.students.portfolio.SubjectFolderSummary

data class StudentPortfolioUiState(
    val student: Student? = null,
    val book: ClassBook? = null,
    val subjectFolders: List<SubjectFolderSummary> = emptyList(),
    val worksBySubject: Map<String, List<StudentWorkItem>> = emptyMap(),
    val exportHistory: List<PortfolioExportRecord> = emptyList(),
)

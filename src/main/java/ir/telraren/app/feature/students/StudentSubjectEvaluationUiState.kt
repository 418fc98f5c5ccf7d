/*
 * Immutable UI state holding a student, one subject's overall average and that subject's monthly
 * averages.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.SubjectMonthAverage
import ir.telraren.app.domain.model.SubjectOverallAverage

/**
 * With the defaults, the state has a null student, a null subject and an empty months list.
 */
data class StudentSubjectEvaluationUiState(
    val student: Student? = null,
    val subject: SubjectOverallAverage? = null,
    val months: List<SubjectMonthAverage> = emptyList(),
)

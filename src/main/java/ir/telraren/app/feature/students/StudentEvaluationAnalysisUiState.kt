/*
 * Screen state for one student's evaluation analysis; every field defaults empty, which is the
 * state shown before data arrives.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.SubjectOverallAverage

data class StudentEvaluationAnalysisUiState(
    val student: Student? = null,
    val overallTrend: List<EvaluationTrendPointUi> = emptyList(),
    val subjects: List<SubjectOverallAverage> = emptyList()
)

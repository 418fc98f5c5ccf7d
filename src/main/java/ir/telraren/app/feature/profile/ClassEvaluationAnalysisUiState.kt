/*
 * Immutable screen state for class evaluation analysis; lightbox stays null until a names popup
 * opens, and every field has an empty default.
 */
package ir.telraren.app.feature.profile

import ir.telraren.app.domain.model.ClassDayEvent

data class ClassEvaluationAnalysisUiState(
    val schoolName: String = "",
    val teacherName: String = "",
    val evaluatedStudentCount: Int = 0,
    val levelGroups: List<LevelStudentGroup> = emptyList(),
    val subjectBreakdown: List<SubjectLevelCounts> = emptyList(),
    val lightbox: ClassEvaluationNamesLightbox? = null,
    val specialDays: List<ClassDayEvent> = emptyList()
)

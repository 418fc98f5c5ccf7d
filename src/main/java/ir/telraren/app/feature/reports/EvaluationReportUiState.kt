/*
 * Holds everything the evaluation report shows as one immutable value: teacher, school and class
 * details, per-level counts with the strings behind each level, per-subject breakdowns,
 * per-student rows, a labelled trend series, and the months that have evaluations along with an
 * optional hint for an empty month filter.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.domain.model.SubjectLevelBreakdown

/**
 * Every field has a default, so EvaluationReportUiState() is a valid empty state with zero counts,
 * empty lists and maps, and null optional strings; nothing here keeps the counts and collections
 * consistent.
 */
data class EvaluationReportUiState(
    val teacherName: String = "",
    val schoolName: String = "",
    val gradeName: String = "",
    val className: String = "",
    val academicYear: String? = null,
    val selectedMonthKey: String? = null,
    val studentCount: Int = 0,
    val allSubjects: List<String> = emptyList(),
    val levelDistribution: Map<DescriptiveLevel, Int> = emptyMap(),
    val levelDistributionStudents: Map<DescriptiveLevel, List<String>> = emptyMap(),
    val subjectBreakdowns: List<SubjectLevelBreakdown> = emptyList(),
    val studentReports: List<StudentEvaluationReportRow> = emptyList(),
    val evaluationTrend: List<Pair<String, Float>> = emptyList(),
    val hasAnyEvaluation: Boolean = false,
    val totalEvaluationRecords: Int = 0,
    val monthsWithEvaluations: List<String> = emptyList(),
    val emptyMonthFilterHint: String? = null,
    val teacherPhotoUri: String? = null,
    val specialDays: List<ClassDayEvent> = emptyList()
)

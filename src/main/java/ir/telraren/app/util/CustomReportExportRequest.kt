/*
 * Carries everything one custom report export needs: the identity text for its header, counts and
 * labels, the chosen sections and summary, student rows and evaluation data.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.feature.reports.CustomReportBreakdown
import ir.telraren.app.feature.reports.CustomReportSections
import ir.telraren.app.feature.reports.CustomReportStudentRow
import ir.telraren.app.feature.reports.CustomReportSummary

/**
 * gamificationRows and breakdowns default to empty lists so callers may leave them out, and every
 * other field must be passed.
 */
data class CustomReportExportRequest(
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val rangeLabel: String,
    val reportDate: String,
    val generatedAt: String,
    val teacherPhotoUri: String?,
    val sections: CustomReportSections,
    val summary: CustomReportSummary,
    val studentRows: List<CustomReportStudentRow>,
    val gamificationRows: List<CustomReportStudentRow> = emptyList(),
    val breakdowns: List<CustomReportBreakdown> = emptyList(),
    val evaluationStudentReports: List<StudentEvaluationReportRow>,
    val evaluationSubjects: List<String>,
)

/*
 * Holds one evaluation report's header text, student count, and chart and table data as a single
 * read-only value that can travel as one argument.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.ClassDayEvent
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.domain.model.SubjectLevelBreakdown

/**
 * The photo URI, level counts and special days default to null or empty, so callers may omit them.
 */
data class EvaluationReportExportRequest(
    val teacherName: String,
    val schoolName: String,
    val gradeName: String,
    val className: String,
    val academicYear: String,
    val studentCount: Int,
    val rangeLabel: String,
    val reportDate: String,
    val generatedAt: String,
    val teacherPhotoUri: String? = null,
    val levelDistribution: Map<DescriptiveLevel, Int> = emptyMap(),
    val evaluationTrend: List<Pair<String, Float>>,
    val studentReports: List<StudentEvaluationReportRow>,
    val subjectBreakdowns: List<SubjectLevelBreakdown>,
    val specialDays: List<ClassDayEvent> = emptyList()
)

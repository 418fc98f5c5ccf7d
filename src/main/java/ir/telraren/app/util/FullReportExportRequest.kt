/*
 * Bundles everything a full class report export needs into one immutable value: text identifying
 * the teacher, school, grade, class and period, plus attendance, homework, heatmap, evaluation and
 * trend sections. It only holds data and does no checks, so studentCount and homeworkCount are not
 * tied to the sizes of the lists beside them.
 */
package ir.telraren.app.util

import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.domain.model.SubjectLevelBreakdown
import ir.telraren.app.feature.attendance.HeatmapDay
import ir.telraren.app.feature.reports.FullReportAttendanceSummary
import ir.telraren.app.feature.reports.FullReportHomeworkLine
import ir.telraren.app.feature.reports.FullReportHomeworkTotals
import ir.telraren.app.feature.reports.FullReportIssuedCard
import ir.telraren.app.feature.reports.FullReportStudentEval
import ir.telraren.app.feature.reports.FullReportSubjectSummary
import ir.telraren.app.feature.reports.FullReportTrendSeries

/**
 * The first fifteen parameters have no default, so even the nullable teacherPhotoUri must be
 * passed. Every later one defaults to empty, so callers can leave out the heatmap, evaluation,
 * card and trend sections.
 */
data class FullReportExportRequest(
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
    val attendance: FullReportAttendanceSummary,
    val presentCountTrend: List<Pair<String, Float>>,
    val homeworkTotals: FullReportHomeworkTotals,
    val homeworkLines: List<FullReportHomeworkLine>,
    val homeworkCount: Int,
    val heatmapDays: List<HeatmapDay> = emptyList(),
    val heatmapMonthLabel: String = "",
    val evaluationSubjects: List<String> = emptyList(),
    val evaluationLevelDistribution: Map<DescriptiveLevel, Int> = emptyMap(),
    val evaluationSubjectBreakdowns: List<SubjectLevelBreakdown> = emptyList(),
    val evaluationStudentReports: List<StudentEvaluationReportRow> = emptyList(),
    val subjectSummaries: List<FullReportSubjectSummary> = emptyList(),
    val studentEvals: List<FullReportStudentEval> = emptyList(),
    val issuedCards: List<FullReportIssuedCard> = emptyList(),
    val classTrend: List<Pair<String, Float>> = emptyList(),
    val subjectTrends: List<FullReportTrendSeries> = emptyList(),
)

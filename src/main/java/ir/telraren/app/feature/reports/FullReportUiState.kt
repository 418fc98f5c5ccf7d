/*
 * Bundles the inputs and computed results of a full report into one immutable value: the class
 * book, the student selection, the period and date range, and the attendance, homework, heatmap,
 * evaluation and trend data. Every field has a default, so a bare instance is an empty monthly
 * report with no book.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import ir.telraren.app.domain.model.SubjectLevelBreakdown
import ir.telraren.app.feature.attendance.HeatmapDay
import java.time.LocalDate

/**
 * Clock-based defaults are evaluated each time an instance is built without those arguments. The
 * month keys take the current month, rangeEnd is today, and rangeStart is 30 days before it.
 * copy() passes the existing values back, so copies keep their old dates rather than refreshing
 * them.
 */
data class FullReportUiState(
    val book: ClassBook? = null,
    val teacherPhotoUri: String? = null,
    val students: List<Student> = emptyList(),
    val selectedStudentIds: Set<String> = emptySet(),
    val selectAllStudents: Boolean = false,
    val period: FullReportPeriod = FullReportPeriod.MONTHLY,
    val monthKey: String = PersianDateFormatter.currentMonthKey(),
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val attendanceSummary: FullReportAttendanceSummary = FullReportAttendanceSummary(),
    val presentCountTrend: List<Pair<String, Float>> = emptyList(),
    val homeworkTotals: FullReportHomeworkTotals = FullReportHomeworkTotals(),
    val homeworkLines: List<FullReportHomeworkLine> = emptyList(),
    /** عنوان/توضیح بازهٔ گزارش */
    val periodLabel: String = "",
    val homeworkCount: Int = 0,
    val heatmapDays: List<HeatmapDay> = emptyList(),
    val heatmapMonthKey: String = PersianDateFormatter.currentMonthKey(),
    val evaluationSubjects: List<String> = emptyList(),
    val evaluationLevelDistribution: Map<DescriptiveLevel, Int> = emptyMap(),
    val evaluationSubjectBreakdowns: List<SubjectLevelBreakdown> = emptyList(),
    val evaluationStudentReports: List<StudentEvaluationReportRow> = emptyList(),
    val subjectSummaries: List<FullReportSubjectSummary> = emptyList(),
    val studentEvals: List<FullReportStudentEval> = emptyList(),
    val issuedCards: List<FullReportIssuedCard> = emptyList(),
    val classTrend: List<Pair<String, Float>> = emptyList(),
    val subjectTrends: List<FullReportTrendSeries> = emptyList(),
    val hasEvaluation: Boolean = false,
)

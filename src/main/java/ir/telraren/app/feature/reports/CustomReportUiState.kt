/*
 * Holds the immutable state of a custom report screen: the class book, which students are
 * selected, the reporting period, and the computed summary, rows, breakdowns and evaluation data.
 * With no arguments it describes an empty monthly report for the current month key, with a 30-day
 * range ending today.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.domain.model.ClassBook
import ir.telraren.app.domain.model.Student
import ir.telraren.app.domain.model.StudentEvaluationReportRow
import java.time.LocalDate

/**
 * The date defaults call LocalDate.now() whenever an instance is built without them. copy() keeps
 * the existing range, so it does not move when other fields change.
 */
data class CustomReportUiState(
    val book: ClassBook? = null,
    val teacherPhotoUri: String? = null,
    val students: List<Student> = emptyList(),
    val selectedStudentIds: Set<String> = emptySet(),
    val selectAllStudents: Boolean = false,
    val period: FullReportPeriod = FullReportPeriod.MONTHLY,
    val monthKey: String = PersianDateFormatter.currentMonthKey(),
    val rangeStart: LocalDate = LocalDate.now().minusDays(30),
    val rangeEnd: LocalDate = LocalDate.now(),
    val periodLabel: String = "",
    val sections: CustomReportSections = CustomReportSections(),
    val summary: CustomReportSummary = CustomReportSummary(),
    val studentRows: List<CustomReportStudentRow> = emptyList(),
    val gamificationRows: List<CustomReportStudentRow> = emptyList(),
    val breakdowns: List<CustomReportBreakdown> = emptyList(),
    val evaluationStudentReports: List<StudentEvaluationReportRow> = emptyList(),
    val evaluationSubjects: List<String> = emptyList()
)

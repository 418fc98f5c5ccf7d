/*
 * One student's line in a custom report: attendance counts, point and warning totals with their
 * detail lines, and an optional photo.
 */
package ir.telraren.app.feature.reports

/**
 * Every count defaults to zero and both detail lists to empty.
 */
data class CustomReportStudentRow(
    val studentId: String,
    val studentName: String,
    val firstName: String = "",
    val lastName: String = "",
    val present: Int = 0,
    val excused: Int = 0,
    val unexcused: Int = 0,
    val late: Int = 0,
    val earlyLeave: Int = 0,
    val totalPoints: Int = 0,
    val pointDetails: List<CustomReportDetailLine> = emptyList(),
    val totalWarnings: Int = 0,
    val warningDetails: List<CustomReportDetailLine> = emptyList(),
    val photoUri: String? = null,
)

/*
 * Attendance, point and warning totals for a custom report, all zero by default.
 */
package ir.telraren.app.feature.reports

data class CustomReportSummary(
    val present: Int = 0,
    val excused: Int = 0,
    val unexcused: Int = 0,
    val late: Int = 0,
    val earlyLeave: Int = 0,
    val totalPoints: Int = 0,
    val totalWarnings: Int = 0,
)

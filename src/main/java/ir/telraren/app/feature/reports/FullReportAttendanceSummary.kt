/*
 * Counts attendance outcomes by category for a full report.
 */
package ir.telraren.app.feature.reports

data class FullReportAttendanceSummary(
    val present: Int = 0,
    val excused: Int = 0,
    val unexcused: Int = 0,
    val late: Int = 0,
    val earlyLeave: Int = 0,
) {
    /**
     * Recomputed from all five counts on each read.
     */
    val total: Int get() = present + excused + unexcused + late + earlyLeave
}

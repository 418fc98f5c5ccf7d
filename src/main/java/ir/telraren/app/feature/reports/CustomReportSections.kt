/*
 * One on/off flag per custom report section, all on by default.
 */
package ir.telraren.app.feature.reports

data class CustomReportSections(
    val attendanceIssues: Boolean = true,
    val presentCount: Boolean = true,
    val pointsAndDetails: Boolean = true,
    val warningsAndDetails: Boolean = true,
    val evaluationStatus: Boolean = true,
) {
    /**
     * False only when all five section flags are off.
     */
    val hasAny get() = attendanceIssues || presentCount || pointsAndDetails || warningsAndDetails || evaluationStatus
}

/*
 * Holds one subject's evaluation row; objectiveLabel defaults to empty when omitted.
 */
package ir.telraren.app.feature.reports

data class FullReportEvalLine(
    val subjectName: String,
    val levelLabel: String,
    val narrative: String,
    val objectiveLabel: String = "",
)

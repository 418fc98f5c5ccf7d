/*
 * Holds homework counts per status, each defaulting to zero when omitted.
 */
package ir.telraren.app.feature.reports

data class FullReportHomeworkTotals(
    val done: Int = 0,
    val partial: Int = 0,
    val notDone: Int = 0,
    val noEffect: Int = 0,
    val unreviewed: Int = 0,
)

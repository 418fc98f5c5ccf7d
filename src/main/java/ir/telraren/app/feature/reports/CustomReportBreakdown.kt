/*
 * Holds one titled group of labelled counts with a total.
 */
package ir.telraren.app.feature.reports

data class CustomReportBreakdown(
    val key: String,
    val title: String,
    val total: Int,
    val bars: List<Pair<String, Int>>,
)

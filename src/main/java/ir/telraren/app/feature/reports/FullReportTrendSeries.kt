/*
 * Names one chart series of label-to-value points, kept in list order.
 */
package ir.telraren.app.feature.reports

data class FullReportTrendSeries(
    val title: String,
    val points: List<Pair<String, Float>>
)

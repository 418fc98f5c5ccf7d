/*
 * Holds one detail row with date, title and value labels.
 */
package ir.telraren.app.feature.reports

data class CustomReportDetailLine(
    val dateLabel: String,
    val title: String,
    val valueLabel: String,
)

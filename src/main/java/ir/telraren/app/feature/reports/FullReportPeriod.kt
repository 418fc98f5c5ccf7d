/*
 * Lists the four report period choices: monthly, three months, six months and date range.
 */
package ir.telraren.app.feature.reports

enum class FullReportPeriod {
    MONTHLY,
    THREE_MONTHS,
    SIX_MONTHS,
    DATE_RANGE,
}

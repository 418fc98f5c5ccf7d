/*
 * Time spans a homework report can cover, including a custom date range.
 */
package ir.telraren.app.feature.reports

enum class HomeworkReportPeriod { MONTHLY, TWO_MONTHS, THREE_MONTHS, SIX_MONTHS, DATE_RANGE }

/*
 * Lists the lengths a report period can have, each with a display label.
 */
package ir.telraren.app.domain.model

enum class ReportPeriodType(val displayName: String) {
    MONTHLY("ماهانه"),
    BIMONTHLY("دوماهه"),
    QUARTERLY("سه‌ماهه"),
    SEMIANNUAL("شش‌ماهه"),
    CUSTOM("از تاریخ تا تاریخ")
}

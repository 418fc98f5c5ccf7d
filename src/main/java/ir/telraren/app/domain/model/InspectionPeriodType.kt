/*
 * Lists the inspection period choices, each pairing a stored key with a display label used in the
 * UI.
 */
package ir.telraren.app.domain.model

enum class InspectionPeriodType(
    val key: String,
    val displayName: String
) {
    MONTH(key = "MONTH", displayName = "ماهانه"),
    THREE_MONTHS(key = "THREE_MONTHS", displayName = "سه‌ماهه"),
    SIX_MONTHS(key = "SIX_MONTHS", displayName = "شش‌ماهه"),
    CUSTOM(key = "CUSTOM", displayName = "از تاریخ تا تاریخ");

    companion object {
        fun fromKey(key: String?): InspectionPeriodType {
            // A null or unknown key falls back to MONTH, so missing saved data reads as monthly.
            return entries.firstOrNull { it.key == key } ?: MONTH
        }
    }
}

package ir.telraren.app.util

/**
 * بازهٔ خروجی جدول حضور و غیاب.
 */
enum class AttendanceExportPeriod(val label: String) {
    /**
     * Each label holds the user-facing text, separate from the constant name.
     */
    DAILY("روزانه"),
    WEEKLY("هفتگی"),
    MONTHLY("ماهانه"),
}

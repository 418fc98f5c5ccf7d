package ir.telraren.app.domain.attendance

/** بازهٔ نمودار در گزارش حضور و غیاب */
enum class AttendanceChartRangeMode(val label: String) {
    /**
     * Each label is the Persian text shown for that chart range.
     */
    WEEKLY("بازه هفت روزه"),
    MONTHLY("بازه یک ماهه"),
    ALL("بازه کل"),
}

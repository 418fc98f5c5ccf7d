package ir.telraren.app.domain.attendance

/** بازهٔ زمانی گزارش حضور و غیاب. */
enum class AttendanceReportPeriod {
    TODAY,
    MONTHLY,
    THREE_MONTHS,
    SIX_MONTHS,
    /**
     * Declaration order sets the ordinals, so reordering changes ordinal() and values().
     */
    DATE_RANGE,
}

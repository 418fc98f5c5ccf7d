package ir.telraren.app.domain.attendance

import java.time.LocalDate

/** بازهٔ شروع و پایان برای محاسبهٔ آمار حضور و غیاب */
data class AttendanceDateRange(
    val start: LocalDate,
    val end: LocalDate,
) {
    /**
     * Both ends are inclusive. If start is after end, this always returns false.
     */
    fun contains(date: LocalDate): Boolean = !date.isBefore(start) && !date.isAfter(end)
}

/*
 * Turns BookClassSettings into the ordered weekday names that form the schedule columns. The
 * column count and the date-to-column lookup both come from this list, so a date only maps to a
 * column if its formatted day name equals one of these strings.
 */
package ir.telraren.app.domain.curriculum

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate

object ScheduleLayout {
    private val baseDays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200Cشنبه", "چهارشنبه")

    fun dayNames(settings: BookClassSettings = BookClassSettings()): List<String> {
        val days = buildList {
            // schoolDays is clamped to 1..5. For example, 3 with includeThursday gives four
            // columns, with Thursday at index 3.
            addAll(baseDays.take(settings.schoolDays.coerceIn(1, baseDays.size)))
            if (settings.includeThursday) add("پنجشنبه")
            if (settings.includeFriday) add("جمعه")
        }
        return days.ifEmpty { baseDays }
    }

    fun schoolDayCount(settings: BookClassSettings = BookClassSettings()): Int = dayNames(settings).size

    /**
     * The schedule column of the date's weekday, found by day name; -1 when the settings give that
     * day no column.
     */
    fun dayIndex(date: LocalDate, settings: BookClassSettings = BookClassSettings()): Int =
        dayNames(settings).indexOf(PersianDateFormatter.persianDayName(date))

    fun periodsPerDay(settings: BookClassSettings = BookClassSettings()): Int = settings.periodsPerDay.coerceIn(1, 8)
}

package ir.telraren.app.domain.curriculum

import ir.telraren.app.data.preferences.BookClassSettings

object ScheduleLayout {
    private val baseDays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200Cشنبه", "چهارشنبه")

    fun dayNames(settings: BookClassSettings = BookClassSettings()): List<String> {
        val days = buildList {
            // Clamped to 1..5, so at least the first base day is always listed.
            addAll(baseDays.take(settings.schoolDays.coerceIn(1, baseDays.size)))
            if (settings.includeThursday) add("پنجشنبه")
            if (settings.includeFriday) add("جمعه")
        }
        return days.ifEmpty { baseDays }
    }

    /**
     * Day indexes 0 until this count are valid schedule columns.
     */
    fun schoolDayCount(settings: BookClassSettings = BookClassSettings()): Int = dayNames(settings).size

    /**
     * Stored values outside 1..8 are clamped.
     */
    fun periodsPerDay(settings: BookClassSettings = BookClassSettings()): Int = settings.periodsPerDay.coerceIn(1, 8)
}

package ir.telraren.app.domain.curriculum

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.data.repository.WeeklyScheduleEntry
import java.time.LocalDate

object ScheduleDayHelper {
    /**
     * True only when the date's weekday has a non-blank entry within the configured school days.
     */
    fun hasScheduledClass(
        date: LocalDate,
        settings: BookClassSettings,
        entries: List<WeeklyScheduleEntry>,
    ): Boolean {
        // Without any filled-in schedule every day counts as a class day.
        if (entries.none { it.subjectName.isNotBlank() }) return true
        val dayIndex = ScheduleLayout.dayIndex(date, settings)
        // Days without a schedule column have no class, even if entries exist for them.
        if (dayIndex < 0 || dayIndex >= ScheduleLayout.schoolDayCount(settings)) return false
        return entries.any { it.dayIndex == dayIndex && it.subjectName.isNotBlank() }
    }
}

/*
 * Dated class-day events with list filters that parse each ISO dateIso, drop entries that fail to
 * parse, keep those in an inclusive date range or a Persian month key, and return them sorted by
 * dateIso.
 */
package ir.telraren.app.domain.model

import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate

data class ClassDayEvent(
    val id: String,
    val classBookId: String,
    val dateIso: String,
    val type: ClassDayEventType,
    val reason: String,
    val createdAtEpoch: Long,
)

fun List<ClassDayEvent>.inDateRange(start: LocalDate, end: LocalDate): List<ClassDayEvent> =
    filter { event ->
        val date = runCatching { LocalDate.parse(event.dateIso) }.getOrNull()
        date != null && !date.isBefore(start) && !date.isAfter(end)
    }.sortedBy { it.dateIso }

fun List<ClassDayEvent>.inMonthKey(monthKey: String?): List<ClassDayEvent> {
    // A null or blank key skips filtering and returns every event, still sorted.
    if (monthKey.isNullOrBlank()) return sortedBy { it.dateIso }
    val key = PersianDateFormatter.normalizeMonthKey(monthKey)
    return filter { event ->
        val date = runCatching { LocalDate.parse(event.dateIso) }.getOrNull()
        date != null && PersianDateFormatter.isInMonthKey(date, key)
    }.sortedBy { it.dateIso }
}

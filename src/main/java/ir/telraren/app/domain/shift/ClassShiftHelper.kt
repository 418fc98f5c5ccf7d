/*
 * Works out which shift applies in a given week from one known week and its shift, and builds the
 * prompt that asks for that known shift. Weeks are compared by their index-0 day. On a Thursday
 * that is not a school day, or on any Friday, both the calculation and the prompt move to the
 * start of the following week.
 */
package ir.telraren.app.domain.shift

import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object ClassShiftHelper {
    /**
     * Subtracts the weekday index to land on the index-0 day of the same week, so a date with
     * index 3 goes back three days.
     */
    fun weekStartSaturday(date: LocalDate): LocalDate {
        val index = PersianDateFormatter.jalaliWeekdayIndex(date)
        return date.minusDays(index.toLong())
    }

    fun currentWeekShift(
        today: LocalDate,
        anchorDate: LocalDate,
        anchorShift: ClassShift,
        thursdayIsSchoolDay: Boolean = false
    ): ClassShift {
        val currentWeekStart = weekStartSaturday(educationalWeekDate(today, thursdayIsSchoolDay))
        val anchorWeekStart = weekStartSaturday(anchorDate)
        val weekOffset = ChronoUnit.WEEKS.between(anchorWeekStart, currentWeekStart).toInt()
        // Even offsets keep the anchor shift and odd offsets flip it. A current week start 14 days
        // after the anchor's gives 2 and keeps the anchor shift, while 7 days gives 1 and returns
        // the opposite. Kotlin's mod keeps negative offsets non-negative, so -1 also flips.
        val isAnchorWeek = weekOffset.mod(2) == 0
        return if (isAnchorWeek) anchorShift else anchorShift.opposite()
    }

    fun weeklyLabel(shift: ClassShift): String = when (shift) {
        ClassShift.MORNING -> "این هفته صبحی هستید"
        ClassShift.AFTERNOON -> "این هفته بعدازظهری هستید"
    }

    fun usesUpcomingEducationalWeek(date: LocalDate, thursdayIsSchoolDay: Boolean): Boolean =
        when (PersianDateFormatter.jalaliWeekdayIndex(date)) {
            5 -> !thursdayIsSchoolDay
            6 -> true
            else -> false
        }

    fun educationalWeekDate(today: LocalDate, thursdayIsSchoolDay: Boolean): LocalDate =
        if (usesUpcomingEducationalWeek(today, thursdayIsSchoolDay)) {
            nextSaturday(today)
        } else {
            today
        }

    fun nextSaturday(from: LocalDate): LocalDate {
        val weekday = PersianDateFormatter.jalaliWeekdayIndex(from)
        if (weekday == 0) return from
        // For example, weekday index 5 moves forward 2 days to the next index-0 day.
        return from.plusDays((7 - weekday).toLong())
    }

    fun anchorDate(
        today: LocalDate = LocalDate.now(),
        thursdayIsSchoolDay: Boolean = false
    ): LocalDate = educationalWeekDate(today, thursdayIsSchoolDay)

    fun anchorPrompt(
        today: LocalDate = LocalDate.now(),
        thursdayIsSchoolDay: Boolean = false
    ): String {
        val date = anchorDate(today, thursdayIsSchoolDay)
        val dateLabel = PersianDateFormatter.format(date)
        return if (usesUpcomingEducationalWeek(today, thursdayIsSchoolDay)) {
            "آموزگار گرامی، آیا روز شنبه مورخ $dateLabel شیفت صبح هستید یا بعد از ظهر؟"
        } else {
            "آموزگار گرامی، آیا امروز ${PersianDateFormatter.persianDayName(today)} مورخ $dateLabel شیفت صبح هستید یا شیفت بعد از ظهر؟"
        }
    }
}

/*
 * Picks which weekend planning message applies to a date and supplies its text. forDate maps
 * weekday index 5 to THURSDAY and 6 to FRIDAY, and any other index to null. resolve keeps that
 * kind only when the settings mark the day as not a class day. Each kind then provides the dialog
 * strings and the notification strings, and the notification strings reuse the dialog text.
 */
package ir.telraren.app.domain.planning

import ir.telraren.app.data.preferences.BookClassSettings
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate

/**
 * روزهای پایان هفته (پنجشنبه و جمعه) که در آن‌ها پیام برنامه‌ریزی هفته آموزشی بعد نمایش داده می‌شود.
 */
enum class WeekendPlanningKind {
    THURSDAY,
    FRIDAY;

    val lightboxTitle: String
        get() = when (this) {
            WeekendPlanningKind.THURSDAY -> "آموزگار گرامی"
            WeekendPlanningKind.FRIDAY -> "آموزگار گرامی آدینه شما بخیر"
        }

    val lightboxBody: String
        get() = when (this) {
            WeekendPlanningKind.THURSDAY ->
                "ضمن خداقوت برای هفته آموزشی که سپری شد\n" +
                    "شما می‌توانید از هم‌اکنون برنامه‌های درسی هفته آینده را تنظیم نمایید"
            WeekendPlanningKind.FRIDAY ->
                "فردا شنبه هفته جدید آموزشی شروع می‌شود. پیشنهاد می‌کنم از امروز برنامه آموزشی خود را برای شروع یک هفته پرانرژی تنظیم نمایید"
        }

    val primaryButtonText: String
        get() = when (this) {
            WeekendPlanningKind.THURSDAY -> "ورود به برنامه روزانه"
            WeekendPlanningKind.FRIDAY -> "ورود به برنامه درسی روزانه"
        }

    val notificationTitle: String
        get() = lightboxTitle

    val notificationBody: String
        get() = lightboxBody.replace('\n', ' ')

    fun isNonEducational(settings: BookClassSettings): Boolean = when (this) {
        WeekendPlanningKind.THURSDAY -> !settings.includeThursday
        WeekendPlanningKind.FRIDAY -> !settings.includeFriday
    }

    companion object {
        fun forDate(date: LocalDate): WeekendPlanningKind? = when (PersianDateFormatter.jalaliWeekdayIndex(date)) {
            5 -> THURSDAY
            6 -> FRIDAY
            else -> null
        }

        fun resolve(date: LocalDate, settings: BookClassSettings): WeekendPlanningKind? {
            val kind = forDate(date) ?: return null
            // For example, a Thursday with includeThursday set to true gets THURSDAY from forDate
            // but null here, so no planning message is shown.
            return kind.takeIf { it.isNonEducational(settings) }
        }
    }
}

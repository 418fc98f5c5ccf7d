/*
 * Derives reminder display and navigation data from ReminderItem values: ordering by days until
 * due, a days-left label, a route key and an action text. parseDue is the shared date step,
 * turning missing or malformed ISO strings into null, which each caller maps to its own fallback.
 * resolveActionDescription builds on resolveRouteKey, so changing route keys changes which text is
 * returned.
 */
package ir.telraren.app.data.preferences

import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object ReminderHelpers {

    fun sortedByNearestDue(items: List<ReminderItem>): List<ReminderItem> {
        val today = LocalDate.now()
        // The key is signed days from today, so overdue items (negative) sort before today (0) and
        // later dates; equal keys break by time, then title.
        return items.sortedWith(
            compareBy<ReminderItem> { item ->
                // Items without a valid due date sort after all dated ones
                parseDue(item.dateIso)
                    ?.let { ChronoUnit.DAYS.between(today, it) }
                    ?: (Long.MAX_VALUE / 2)
            }.thenBy { it.time }.thenBy { it.title }
        )
    }

    fun daysRemainingLabel(
        dateIso: String?,
        today: LocalDate = LocalDate.now()
    ): String {
        // A null or unparsable date gives a dash instead of a count.
        val d = parseDue(dateIso) ?: return "—"
        val diff = ChronoUnit.DAYS.between(today, d)
        // Example: if today is the 10th and the due date is the 13th, diff is 3 and is formatted
        // with toPersianDigits; the 9th gives the past label.
        return when {
            diff < 0L -> "گذشته"
            diff == 0L -> "امروز"
            else -> PersianDateFormatter.toPersianDigits(diff.toInt())
        }
    }

    fun resolveRouteKey(item: ReminderItem): String? {
        // A non-blank routeKey wins; otherwise id prefixes are checked before title keywords, and
        // the first matching branch decides.
        item.routeKey?.takeIf { it.isNotBlank() }?.let { return it }
        return when {
            item.id.startsWith("homework-review-") ->
                "homework_${item.id.removePrefix("homework-review-")}"
            item.id.startsWith("meeting-") -> "meetings"
            item.title.contains("حضور") -> "attendance"
            (item.title.contains("طرح درس") || item.title.contains("درس روزانه")) ->
                "lessonplan"
            item.title.contains("ارزشیابی") -> "evaluation"
            item.title.contains("جلسه") -> "meetings"
            item.title.contains("تکلیف") -> "homework"
            (item.title.contains("دانش\u200cآموز") || item.title.contains("دانش آموز")) ->
                "students"
            (item.title.contains("برنامه") || item.title.contains("زنگ")) ->
                "schedule"
            else -> null
        }
    }

    fun resolveActionDescription(item: ReminderItem): String {
        item.actionDescription?.takeIf { it.isNotBlank() }?.let { return it }
        // Only these seven keys return here; a homework_ key falls through to the check below.
        resolveRouteKey(item)?.let { route ->
            when (route) {
                "lessonplan" -> return "وارد طرح درس روزانه شوید و برنامه\u0654 تدریس را تکمیل یا به\u200cروز کنید."
                "schedule" -> return "برنامه\u0654 هفتگی را باز کنید و زنگ\u200cهای ناقص را تکمیل کنید."
                "students" -> return "لیست دانش\u200cآموزان را باز کنید و اطلاعات ناقص را تکمیل کنید."
                "homework" -> return "وارد بخش تکالیف شوید و تکالیف نیازمند بررسی را تکمیل کنید."
                "evaluation" -> return "وارد بخش ارزشیابی شوید و نمرات یا سطوح توصیفی را ثبت کنید."
                "meetings" -> return "وارد بخش جلسات شوید و جزئیات و مصوبات جلسه را پس از برگزاری تکمیل کنید."
                "attendance" -> return "وارد بخش حضور و غیاب شوید و وضعیت دانش\u200cآموزان را برای امروز ثبت کنید."
            }
        }
        // A homework_ key comes from the homework-review- prefix or from an explicit routeKey.
        if (item.id.startsWith("homework-review-") || resolveRouteKey(item)
                ?.startsWith("homework_") == true
        ) {
            return "تکلیف را بررسی کنید و وضعیت انجام و بازخورد دانش\u200cآموزان را ثبت کنید."
        }
        return "اقدام مربوط به این یادآوری را در بخش مرتبط در اپلیکیشن تکمیل کنید."
    }

    fun parseDue(dateIso: String?): LocalDate? {
        if (dateIso == null) {
            return null
        }
        // LocalDate.parse throws on text that is not an ISO date, and runCatching turns that into
        // null.
        return runCatching { LocalDate.parse(dateIso) }.getOrNull()
    }
}

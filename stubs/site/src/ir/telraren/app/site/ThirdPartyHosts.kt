// Test-only stand-in for the dashboard's third-party sources: the badesaba.ir calendar API (Persian occasions), the
// education ministry's news pages and RSS feed (www.medu.ir, medu.gov.ir, www.medu.gov.ir) and the www.time.ir page of
// the dashboard's calendar WebView. stubs/site/hosts sends these names to SiteStandIn's server (its certificate lists
// them), which hands over every request whose Host header is one of them. Tests can switch hosts off (503).
package ir.telraren.app.site

import com.sun.net.httpserver.HttpExchange
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.concurrent.ConcurrentHashMap

object ThirdPartyHosts {
    val hosts = setOf("badesaba.ir", "www.medu.ir", "medu.gov.ir", "www.medu.gov.ir", "www.time.ir")
    private val off = ConcurrentHashMap.newKeySet<String>()

    private class Occasion(val lunar: Boolean, val month: Int, val day: Int, val title: String, val holiday: Boolean)

    /** Fixed occasions of the Iranian calendar: solar ones by Jalali month/day, lunar ones by Hijri month/day. */
    private val occasions = listOf(
        Occasion(false, 1, 1, "عید نوروز", true), Occasion(false, 1, 2, "عید نوروز", true),
        Occasion(false, 1, 3, "عید نوروز", true), Occasion(false, 1, 4, "عید نوروز", true),
        Occasion(false, 1, 12, "روز جمهوری اسلامی", true), Occasion(false, 1, 13, "روز طبیعت", true),
        Occasion(false, 2, 12, "روز معلم", false), Occasion(false, 2, 25, "روز بزرگداشت فردوسی", false),
        Occasion(false, 3, 14, "رحلت امام خمینی", true), Occasion(false, 3, 15, "قیام ۱۵ خرداد", true),
        Occasion(false, 4, 7, "روز قوه قضاییه", false), Occasion(false, 5, 14, "روز مشروطه", false),
        Occasion(false, 6, 1, "روز پزشک", false), Occasion(false, 7, 1, "آغاز سال تحصیلی", false),
        Occasion(false, 8, 13, "روز دانش\u200cآموز", false), Occasion(false, 9, 16, "روز دانشجو", false),
        Occasion(false, 9, 30, "شب یلدا", false), Occasion(false, 11, 22, "پیروزی انقلاب اسلامی", true),
        Occasion(false, 12, 15, "روز درختکاری", false), Occasion(false, 12, 29, "روز ملی شدن صنعت نفت", true),
        Occasion(true, 1, 9, "تاسوعای حسینی", true), Occasion(true, 1, 10, "عاشورای حسینی", true),
        Occasion(true, 7, 13, "ولادت امام علی علیه السلام", true), Occasion(true, 8, 15, "ولادت حضرت قائم", true),
        Occasion(true, 10, 1, "عید سعید فطر", true), Occasion(true, 12, 10, "عید سعید قربان", true),
    )

    /** The ministry's news, newest first, as (url, title); the home pages list the first three, the feed and news pages all. */
    val headlines = listOf(
        "https://www.medu.ir/fa/news/1004" to "آغاز پیش\u200cثبت\u200cنام پایه اول ابتدایی در سراسر کشور",
        "https://www.medu.ir/fa/news/1003" to "برگزاری جشنواره الگوهای برتر تدریس معلمان",
        "https://www.medu.ir/fa/news/1002" to "اعلام زمان برگزاری امتحانات نهایی پایه دوازدهم",
        "https://www.medu.ir/fa/news/1001" to "تقدیر از مدارس برتر طرح سلامت و تربیت بدنی",
    )

    /** Switches [names] off (every host when none is given): they answer 503 until [switchOn]. */
    fun switchOff(vararg names: String) { off += names.ifEmpty { hosts.toTypedArray() } }

    fun switchOn() = off.clear()

    /** Titles of the occasions the calendar lists on [date]. */
    fun occasionsOn(date: LocalDate): List<String> = on(date).map { it.title }

    private fun on(date: LocalDate): List<Occasion> {
        val (_, jm, jd) = PersianDateFormatter.toJalali(date)
        val h = HijrahDate.from(date)
        val hm = h.get(ChronoField.MONTH_OF_YEAR)
        val hd = h.get(ChronoField.DAY_OF_MONTH)
        return occasions.filter { if (it.lunar) it.month == hm && it.day == hd else it.month == jm && it.day == jd }
    }

    /** Answers [ex] when it is addressed to one of [hosts]; false leaves it to the site's API. */
    fun serve(ex: HttpExchange): Boolean {
        val host = ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':').lowercase()
        if (host !in hosts) return false
        ex.requestBody.readBytes()
        val path = ex.requestURI.path
        val (status, type, body) = when {
            host in off -> Triple(503, "text/plain", "Service Unavailable")
            host == "badesaba.ir" -> calendar(ex.requestMethod, path)
            host == "www.time.ir" -> if (path == "/") Triple(200, "text/html", timePage()) else notFound()
            path == "/fa" -> Triple(200, "text/html", newsPage(headlines.take(3)))
            path == "/fa/news" || path == "/fa/News" -> Triple(200, "text/html", newsPage(headlines))
            path == "/fa/rss" -> Triple(200, "application/rss+xml", rss())
            else -> notFound()
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        return true
    }

    private fun notFound() = Triple(404, "text/plain", "Not Found")

    /** Every day of the Jalali month as {"date": ISO Gregorian date, "events": [{"event", "holiday"}]}. */
    private fun calendar(method: String, path: String): Triple<Int, String, String> {
        val m = Regex("/api/site/getDataCalendar/(\\d{1,2})/(\\d{4})").matchEntire(path) ?: return notFound()
        val (month, year) = m.destructured.let { (a, b) -> a.toInt() to b.toInt() }
        if (month !in 1..12) return notFound()
        if (method != "POST") return Triple(405, "text/plain", "Method Not Allowed")
        val days = (1..PersianDateFormatter.daysInJalaliMonth(year, month)).map { d ->
            val date = PersianDateFormatter.jalaliToGregorian(year, month, d)
            mapOf("date" to date.toString(), "day" to d,
                "events" to on(date).map { mapOf("event" to it.title, "holiday" to it.holiday) })
        }
        return Triple(200, "application/json", standInJson(days))
    }

    private fun newsPage(items: List<Pair<String, String>>) = buildString {
        append("<html lang=\"fa\"><head><meta charset=\"utf-8\"><title>وزارت آموزش و پرورش</title></head><body>")
        append("<nav><a href=\"/fa\">صفحه اصلی</a> <a href=\"/fa/news\">آرشیو اخبار</a> <a href=\"/fa/contact\">تماس با ما</a></nav><ul>")
        items.forEach { (url, title) ->
            val href = url.removePrefix("https://www.medu.ir")
            append("<li><a href=\"$href\"><span>$title</span></a> <a href=\"$href\">بیشتر</a></li>")
        }
        append("</ul></body></html>")
    }

    private fun rss() = buildString {
        append("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><title>اخبار آموزش و پرورش</title>")
        headlines.forEach { (url, title) -> append("<item><title><![CDATA[$title]]></title><link>$url</link></item>") }
        append("</channel></rss>")
    }

    private fun timePage(): String {
        val today = LocalDate.now()
        val list = on(today).joinToString("") { "<li>${it.title}${if (it.holiday) " (تعطیل)" else ""}</li>" }
        return "<html lang=\"fa\"><head><meta charset=\"utf-8\"><title>تقویم</title></head><body>" +
            "<h1>${PersianDateFormatter.formatShamsiFull(today)}</h1><p>${PersianDateFormatter.formatHijri(today)} - " +
            "${PersianDateFormatter.formatGregorian(today)}</p><ul>$list</ul></body></html>"
    }
}

/*
 * Loads Persian-calendar occasions for a Gregorian date from a remote calendar endpoint. It
 * converts the date to a Jalali year and month and fetches that whole month's events. loadFor
 * checks connectivity first, then returns the day's occasions or, when the day has none, scans
 * forward for the nearest day that has some. Parsed months are kept in a shared concurrent map, so
 * repeated loads and the forward scan reuse months already fetched. Failed fetches are not cached.
 */
package ir.telraren.app.domain.calendar

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.util.NetworkUtils
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

@Singleton
class PersianOccasionsProvider @Inject constructor(
    private val networkUtils: NetworkUtils
) {

    private data class BadesabaDay(
        val gregorianDate: String,
        val occasions: List<PersianOccasion>
    )

    /**
     * Keyed as "year-month", e.g. "1403-7". Entries are never evicted and live as long as this
     * singleton.
     */
    private val monthCache = ConcurrentHashMap<String, List<BadesabaDay>>()

    /**
     * Runs on the IO dispatcher because fetches block on HttpURLConnection. Offline and fetch
     * failure come back as flags on the result, not as exceptions.
     */
    suspend fun loadFor(date: LocalDate = LocalDate.now()): OccasionsLoadResult = withContext(Dispatchers.IO) {
        if (!networkUtils.isOnline()) {
            return@withContext OccasionsLoadResult(isOffline = true)
        }

        val (year, month) = PersianDateFormatter.toJalali(date)
        val currentMonthEvents = fetchMonthEvents(year, month)
            ?: return@withContext OccasionsLoadResult(fetchFailed = true)

        val todayOccasions = occasionsForDay(currentMonthEvents, date)
        /**
         * The nearest occasion is looked up only when today has nothing, so a result never carries
         * both.
         */
        val nearest = if (todayOccasions.isEmpty()) {
            findNearestOccasion(date, year, month, currentMonthEvents)
        } else {
            null
        }

        OccasionsLoadResult(
            occasions = todayOccasions,
            nearest = nearest
        )
    }

    /**
     * Matches on date.toString(), the ISO yyyy-MM-dd form, so the response's date field must use
     * the same format. A day with no entry yields an empty list.
     */
    private fun occasionsForDay(monthEvents: List<BadesabaDay>, date: LocalDate): List<PersianOccasion> {
        return monthEvents
            .firstOrNull { it.gregorianDate == date.toString() }
            ?.occasions
            .orEmpty()
    }

    // Scans up to 120 days ahead, fetching each Persian month's events only when the month changes.
    private fun findNearestOccasion(
        from: LocalDate,
        startYear: Int,
        startMonth: Int,
        currentMonthEvents: List<BadesabaDay>
    ): NearestOccasion? {
        var activeYear = startYear
        var activeMonth = startMonth
        var activeEvents = currentMonthEvents

        // Starts at 1 because the caller has already checked today. An occasion tomorrow gives
        // daysUntil = 1.
        for (offset in 1..120) {
            val candidate = from.plusDays(offset.toLong())
            val (candidateYear, candidateMonth) = PersianDateFormatter.toJalali(candidate)
            // A fetch happens only when the scan crosses into a new Jalali month, so each month is
            // requested at most once per scan.
            if (candidateYear != activeYear || candidateMonth != activeMonth) {
                activeYear = candidateYear
                activeMonth = candidateMonth
                // Any failed month fetch abandons the whole scan with null, even if later months
                // would have had occasions.
                activeEvents = fetchMonthEvents(activeYear, activeMonth) ?: return null
            }

            val occasions = occasionsForDay(activeEvents, candidate)
            if (occasions.isNotEmpty()) {
                return NearestOccasion(
                    daysUntil = offset,
                    dateLabel = PersianDateFormatter.format(candidate),
                    occasions = occasions
                )
            }
        }
        return null
    }

    private fun fetchMonthEvents(year: Int, month: Int): List<BadesabaDay>? {
        val cacheKey = "$year-$month"
        // A cache hit skips the network. Only successfully parsed months reach the cache.
        monthCache[cacheKey]?.let { return it }
        // runCatching turns connection, I/O and JSON exceptions into null, the same signal as a
        // non-2xx response.
        return runCatching {
            val url = "https://badesaba.ir/api/site/getDataCalendar/$month/$year"
            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")
                doOutput = true
            }
            try {
                // The POST body is an empty JSON object; month and year travel in the URL path.
                connection.outputStream.use { output ->
                    output.write("{}".toByteArray())
                }
                // Returns null without caching, so a later call retries the month.
                if (connection.responseCode !in 200..299) return@runCatching null
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                parseBadesabaMonth(body).also { monthCache[cacheKey] = it }
            } finally {
                // Runs on every path, including the early non-2xx return and thrown exceptions.
                connection.disconnect()
            }
        }.getOrNull()
    }

    /**
     * Expects a top-level JSON array of day objects. Non-object entries, days without a non-blank
     * date or an events array, and blank-titled events are skipped. Days left without occasions
     * are dropped.
     */
    private fun parseBadesabaMonth(json: String): List<BadesabaDay> {
        val array = JSONArray(json)
        val days = mutableListOf<BadesabaDay>()
        for (index in 0 until array.length()) {
            val dayObject = array.optJSONObject(index) ?: continue
            // optString gives "" for a missing key, hence the blank check.
            val gregorianDate = dayObject.optString("date").takeIf { it.isNotBlank() } ?: continue
            val eventsArray = dayObject.optJSONArray("events") ?: continue
            val occasions = mutableListOf<PersianOccasion>()
            for (eventIndex in 0 until eventsArray.length()) {
                val eventObject = eventsArray.optJSONObject(eventIndex) ?: continue
                val title = eventObject.optString("event").trim()
                if (title.isBlank()) continue
                occasions += PersianOccasion(
                    title = title,
                    isHoliday = eventObject.optBoolean("holiday", false),
                    isReligious = isReligiousOccasion(title)
                )
            }
            if (occasions.isNotEmpty()) {
                days += BadesabaDay(gregorianDate = gregorianDate, occasions = occasions)
            }
        }
        return days
    }

    private fun isReligiousOccasion(title: String): Boolean {
        val markers = listOf(
            "حضرت",
            "امام",
            "رسول",
            "ولادت",
            "وفات",
            "شهادت",
            "میلاد",
            "رحلت",
            "علیه",
            "سلام الله",
            "صلی الله",
            "عید",
            "محرم",
            "رمضان",
            "ولی\u200cعصر"
        )
        return markers.any { title.contains(it) }
    }
}

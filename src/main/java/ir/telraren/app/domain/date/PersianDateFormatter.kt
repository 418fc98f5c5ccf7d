package ir.telraren.app.domain.date

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField

/**
 * Jalali (Solar Hijri) dates, month keys and Persian text for the whole app.
 *
 * A month key is "yyyy-MM" of the Jalali calendar with Latin digits, e.g. "1403-07" for Mehr 1403.
 * The school year runs from Mehr (month 7) of its first year to Khordad (month 3) of the next, and
 * its label is "yyyy-yyyy", e.g. "۱۴۰۳-۱۴۰۴".
 */
object PersianDateFormatter {

    data class JalaliMonthOption(
        val monthKey: String,
        val label: String,
        val monthName: String,
        val jalaliYear: Int,
        val jalaliMonth: Int,
        val selectable: Boolean = true,
    )

    private val monthNames = listOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
    )

    /** Index 0 is Saturday, the first day of the Persian week. */
    private val dayNames = listOf("شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه")

    private val hijriMonthNames = listOf(
        "محرم", "صفر", "ربیع\u200cالاول", "ربیع\u200cالثانی", "جمادی\u200cالاول", "جمادی\u200cالثانی",
        "رجب", "شعبان", "رمضان", "شوال", "ذی\u200cالقعده", "ذی\u200cالحجه",
    )

    private val gregorianMonthNames = listOf(
        "ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
        "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر",
    )

    /** School months in order: Mehr to Esfand of the first year, then Farvardin to Khordad. */
    private val schoolMonths = listOf(7, 8, 9, 10, 11, 12, 1, 2, 3)

    /** Positions in the 33-year cycle whose year has 366 days (Esfand gets 30 days). */
    private val leapRemainders = intArrayOf(1, 5, 9, 13, 17, 22, 26, 30)

    /** 1 Farvardin 1403 fell on 2024-03-20; every other date is counted from it. */
    private const val ANCHOR_YEAR = 1403
    private val anchorEpochDay = LocalDate.of(2024, 3, 20).toEpochDay()

    private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"
    private const val ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩"

    // ---- Digits ----

    fun toPersianDigits(value: String): String = buildString(value.length) {
        value.forEach { c -> append(if (c in '0'..'9') PERSIAN_DIGITS[c - '0'] else c) }
    }

    fun toPersianDigits(value: Int): String = toPersianDigits(value.toString())

    fun toPersianDigits(value: Long): String = toPersianDigits(value.toString())

    /** Persian and Arabic-Indic digits become 0-9; everything else is kept. */
    fun toLatinDigits(value: String): String = buildString(value.length) {
        value.forEach { c ->
            val p = PERSIAN_DIGITS.indexOf(c)
            val a = ARABIC_DIGITS.indexOf(c)
            append(
                when {
                    p >= 0 -> '0' + p
                    a >= 0 -> '0' + a
                    else -> c
                }
            )
        }
    }

    /** Rounded share of [part] in [total] as Persian text, e.g. "۸۵٪"; a total of 0 gives "۰٪". */
    fun percentPersian(part: Int, total: Int): String {
        val pct = if (total <= 0) 0 else Math.round(part * 100f / total)
        return "${toPersianDigits(pct)}٪"
    }

    // ---- Jalali calendar ----

    fun isLeapJalaliYear(year: Int): Boolean = Math.floorMod(year, 33) in leapRemainders

    fun daysInJalaliMonth(year: Int, month: Int): Int = when {
        month <= 6 -> 31
        month <= 11 -> 30
        isLeapJalaliYear(year) -> 30
        else -> 29
    }

    /** Days from 1 Farvardin of year 1 to 1 Farvardin of [year]. */
    private fun daysBeforeYear(year: Int): Long {
        val n = year - 1
        val cycles = Math.floorDiv(n, 33)
        val rem = Math.floorMod(n, 33)
        val leaps = cycles.toLong() * 8 + leapRemainders.count { it in 1..rem }
        return 365L * n + leaps
    }

    private fun daysBeforeMonth(month: Int): Int =
        if (month <= 7) 31 * (month - 1) else 186 + 30 * (month - 7)

    fun jalaliToGregorian(year: Int, month: Int, day: Int): LocalDate {
        val offset = daysBeforeYear(year) - daysBeforeYear(ANCHOR_YEAR) + daysBeforeMonth(month) + (day - 1)
        return LocalDate.ofEpochDay(anchorEpochDay + offset)
    }

    /** (year, month, day) in the Jalali calendar, month 1-based. */
    fun toJalali(date: LocalDate): Triple<Int, Int, Int> {
        val days = date.toEpochDay() - anchorEpochDay + daysBeforeYear(ANCHOR_YEAR)
        var year = (days / 365.2422).toInt() + 1
        while (daysBeforeYear(year) > days) year--
        while (daysBeforeYear(year + 1) <= days) year++
        var dayOfYear = (days - daysBeforeYear(year)).toInt()
        var month = 1
        while (month < 12 && dayOfYear >= daysInJalaliMonth(year, month)) {
            dayOfYear -= daysInJalaliMonth(year, month)
            month++
        }
        return Triple(year, month, dayOfYear + 1)
    }

    /** 0 for Saturday up to 6 for Friday. */
    fun jalaliWeekdayIndex(date: LocalDate): Int = when (date.dayOfWeek) {
        DayOfWeek.SATURDAY -> 0
        DayOfWeek.SUNDAY -> 1
        DayOfWeek.MONDAY -> 2
        DayOfWeek.TUESDAY -> 3
        DayOfWeek.WEDNESDAY -> 4
        DayOfWeek.THURSDAY -> 5
        DayOfWeek.FRIDAY -> 6
    }

    fun persianDayName(date: LocalDate): String = dayNames[jalaliWeekdayIndex(date)]

    fun jalaliMonthName(month: Int): String = monthNames.getOrElse(month - 1) { "" }

    fun monthName(month: Int): String = jalaliMonthName(month)

    // ---- Date text ----

    /** "۱ فروردین ۱۴۰۳". */
    fun format(date: LocalDate): String {
        val (y, m, d) = toJalali(date)
        return "${toPersianDigits(d)} ${jalaliMonthName(m)} ${toPersianDigits(y)}"
    }

    /** "چهارشنبه، ۱ فروردین ۱۴۰۳". */
    fun formatWithDay(date: LocalDate): String = "${persianDayName(date)}، ${format(date)}"

    /** "چهارشنبه ۱ فروردین ۱۴۰۳". */
    fun formatShamsiFull(date: LocalDate): String = "${persianDayName(date)} ${format(date)}"

    fun todayLabel(): String = format(LocalDate.now())

    /** An ISO yyyy-MM-dd text as [format]; text that does not parse is returned as it is. */
    fun formatIsoDate(iso: String): String =
        runCatching { format(LocalDate.parse(iso.trim())) }.getOrDefault(iso)

    fun formatIsoDateWithDay(iso: String): String =
        runCatching { formatWithDay(LocalDate.parse(iso.trim())) }.getOrDefault(iso)

    /** Epoch millis in the device zone: "۱ فروردین ۱۴۰۳ ساعت ۰۹:۰۵". */
    fun formatRecordedAt(epochMillis: Long): String {
        val time = Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault())
        val clock = "%02d:%02d".format(time.hour, time.minute)
        return "${format(time.toLocalDate())} ساعت ${toPersianDigits(clock)}"
    }

    /** Lunar Hijri date (Umm al-Qura tables), e.g. "۹ رمضان ۱۴۴۵". */
    fun formatHijri(date: LocalDate): String {
        val h = HijrahDate.from(date)
        val month = hijriMonthNames[h.get(ChronoField.MONTH_OF_YEAR) - 1]
        return "${toPersianDigits(h.get(ChronoField.DAY_OF_MONTH))} $month ${toPersianDigits(h.get(ChronoField.YEAR))}"
    }

    /** "۲۰ مارس ۲۰۲۴". */
    fun formatGregorian(date: LocalDate): String =
        "${toPersianDigits(date.dayOfMonth)} ${gregorianMonthNames[date.monthValue - 1]} ${toPersianDigits(date.year)}"

    // ---- Month keys ----

    fun monthKey(year: Int, month: Int): String = "%04d-%02d".format(year, month)

    fun monthKeyOf(date: LocalDate): String {
        val (y, m, _) = toJalali(date)
        return monthKey(y, m)
    }

    fun currentMonthKey(): String = monthKeyOf(LocalDate.now())

    /**
     * (year, month) of a key written with Latin or Persian digits and "-", "/", "_", "." or a
     * space between the parts, e.g. "1403-7", "۱۴۰۳/۰۷"; null when it does not read as a month.
     */
    fun parseMonthKey(key: String?): Pair<Int, Int>? {
        if (key.isNullOrBlank()) return null
        val match = Regex("""^(\d{4})\s*[-/_. ]\s*(\d{1,2})$""").find(toLatinDigits(key.trim())) ?: return null
        val year = match.groupValues[1].toInt()
        val month = match.groupValues[2].toInt()
        return if (month in 1..12) year to month else null
    }

    /** The canonical "yyyy-MM" form of a key; a key that does not parse is only trimmed. */
    fun normalizeMonthKey(key: String): String =
        parseMonthKey(key)?.let { (y, m) -> monthKey(y, m) } ?: key.trim()

    fun monthKeysMatch(a: String, b: String): Boolean = normalizeMonthKey(a) == normalizeMonthKey(b)

    fun isInMonthKey(date: LocalDate, monthKey: String): Boolean = monthKeysMatch(monthKeyOf(date), monthKey)

    /** Orders by year then month; keys that do not parse come after all valid ones, by text. */
    fun compareMonthKeys(a: String, b: String): Int {
        val pa = parseMonthKey(a)
        val pb = parseMonthKey(b)
        return when {
            pa != null && pb != null -> monthIndex(pa).compareTo(monthIndex(pb))
            pa != null -> -1
            pb != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun monthIndex(ym: Pair<Int, Int>): Int = ym.first * 12 + (ym.second - 1)

    private fun keyOfIndex(index: Int): String = monthKey(Math.floorDiv(index, 12), Math.floorMod(index, 12) + 1)

    /** "مهر ۱۴۰۳"; a key that does not parse is returned as it is. */
    fun monthLabel(monthKey: String): String =
        parseMonthKey(monthKey)?.let { (y, m) -> "${jalaliMonthName(m)} ${toPersianDigits(y)}" } ?: monthKey

    fun monthNameOnly(monthKey: String): String =
        parseMonthKey(monthKey)?.let { (_, m) -> jalaliMonthName(m) } ?: monthKey

    /** Every month key from the month of [start] to the month of [end], both included. */
    fun monthKeysBetweenInclusive(start: LocalDate, end: LocalDate): List<String> {
        val lo = monthIndex(parseMonthKey(monthKeyOf(minOf(start, end)))!!)
        val hi = monthIndex(parseMonthKey(monthKeyOf(maxOf(start, end)))!!)
        return (lo..hi).map(::keyOfIndex)
    }

    // ---- School year ----

    /**
     * First Jalali year of the school year: read from [academicYear] (its first four-digit
     * number, any digits) or, when there is none, the school year that [referenceDate] falls in
     * (Mehr onwards belongs to the year starting then; Farvardin to Shahrivar to the one before).
     */
    private fun schoolYearStart(academicYear: String?, referenceDate: LocalDate = LocalDate.now()): Int {
        academicYear?.let { text ->
            Regex("""\d{4}""").find(toLatinDigits(text))?.let { return it.value.toInt() }
        }
        val (y, m, _) = toJalali(referenceDate)
        return if (m >= 7) y else y - 1
    }

    private fun schoolYearKeys(startYear: Int): List<String> =
        schoolMonths.map { m -> monthKey(if (m >= 7) startYear else startYear + 1, m) }

    /** "۱۴۰۳-۱۴۰۴": the given academic year when set, else the one [referenceDate] falls in. */
    fun currentSchoolYearLabel(referenceDate: LocalDate = LocalDate.now(), academicYear: String? = null): String {
        if (!academicYear.isNullOrBlank()) return toPersianDigits(academicYear.trim())
        val start = schoolYearStart(null, referenceDate)
        return toPersianDigits("$start-${start + 1}")
    }

    private fun option(key: String, selectable: Boolean): JalaliMonthOption {
        val (y, m) = parseMonthKey(key)!!
        return JalaliMonthOption(key, monthLabel(key), jalaliMonthName(m), y, m, selectable)
    }

    /** All nine months of the school year, every one selectable. */
    fun schoolYearMonthPickerOptions(
        academicYear: String? = null,
        referenceDate: LocalDate = LocalDate.now(),
    ): List<JalaliMonthOption> =
        schoolYearKeys(schoolYearStart(academicYear, referenceDate)).map { option(it, true) }

    /**
     * The school year's months. With [onlySelectable], months after the month of [referenceDate]
     * are listed but not selectable; with [forEvaluation], only months an evaluation may be
     * recorded for are listed (see [isEvaluationMonthAllowed]).
     */
    fun schoolMonthOptions(
        referenceDate: LocalDate = LocalDate.now(),
        academicYearArg: String? = null,
        onlySelectable: Boolean = true,
        forEvaluation: Boolean = false,
    ): List<JalaliMonthOption> {
        val current = monthKeyOf(referenceDate)
        return schoolYearKeys(schoolYearStart(academicYearArg, referenceDate))
            .filter { !forEvaluation || isEvaluationMonthAllowed(it, academicYearArg) }
            .map { key -> option(key, !onlySelectable || compareMonthKeys(key, current) <= 0) }
    }

    /** True when [monthKey] is one of the nine months of the academic year. */
    fun isEvaluationMonthAllowed(monthKey: String, academicYear: String?): Boolean =
        normalizeMonthKey(monthKey) in schoolYearKeys(schoolYearStart(academicYear))

    /**
     * The current month when it lies in the academic year; otherwise the nearest end of the
     * school year (Mehr before it starts, Khordad after it ends).
     */
    fun defaultEvaluationMonthKey(academicYear: String?): String {
        val keys = schoolYearKeys(schoolYearStart(academicYear))
        val current = currentMonthKey()
        return when {
            current in keys -> current
            compareMonthKeys(current, keys.first()) < 0 -> keys.first()
            else -> keys.last()
        }
    }

    /**
     * Up to [count] consecutive months from [startMonthKey], stopping at the last month (Khordad)
     * of the school year: [academicYear]'s, or the one the start month falls in.
     */
    fun schoolMonthsFrom(startMonthKey: String, count: Int, academicYear: String?): List<String> {
        val start = parseMonthKey(startMonthKey) ?: return emptyList()
        val startYear = if (academicYear.isNullOrBlank()) {
            if (start.second >= 7) start.first else start.first - 1
        } else {
            schoolYearStart(academicYear)
        }
        val last = monthIndex(parseMonthKey(schoolYearKeys(startYear).last())!!)
        val first = monthIndex(start)
        if (first > last) return listOf(monthKey(start.first, start.second))
        return (first..minOf(last, first + count - 1)).map(::keyOfIndex)
    }
}

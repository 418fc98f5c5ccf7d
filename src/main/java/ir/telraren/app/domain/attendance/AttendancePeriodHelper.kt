/*
 * Turns report periods and chart modes into date ranges, mostly by converting Jalali month keys
 * through PersianDateFormatter. It then turns the attendance records in those ranges into chart
 * points and status labels. resolveRange and resolveChartLineRange pick a range, filterRecords
 * narrows records to it, and the build functions either walk the range day by day or group records
 * by session or month. Records are matched to days by comparing dateIso with LocalDate.toString(),
 * so they line up only when stored as ISO yyyy-MM-dd. The object keeps no state, so its functions
 * can be called in any order.
 */
package ir.telraren.app.domain.attendance

import ir.telraren.app.data.local.entity.AttendanceRecordEntity
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

object AttendancePeriodHelper {

    /**
     * Default arguments are evaluated on each call, so anchorDate and monthKey follow the current
     * day and month. TODAY ignores monthKey, while MONTHLY and the multi-month periods ignore
     * anchorDate.
     */
    fun resolveRange(
        period: AttendanceReportPeriod,
        anchorDate: LocalDate = LocalDate.now(),
        monthKey: String = ir.telraren.app.domain.date.PersianDateFormatter.currentMonthKey(),
        rangeStart: LocalDate? = null,
        rangeEnd: LocalDate? = null,
        academicYear: String? = null
    ): AttendanceDateRange {
        return when (period) {
            AttendanceReportPeriod.TODAY -> AttendanceDateRange(anchorDate, anchorDate)
            AttendanceReportPeriod.MONTHLY -> monthRange(monthKey)
            // academicYear is only passed on to schoolMonthsFrom, which decides which months
            // follow monthKey.
            AttendanceReportPeriod.THREE_MONTHS -> multiMonthRange(monthKey, 3, academicYear)
            AttendanceReportPeriod.SIX_MONTHS -> multiMonthRange(monthKey, 6, academicYear)
            AttendanceReportPeriod.DATE_RANGE -> {
                // Each missing bound falls back on its own: with neither given, the range runs
                // from 30 days before anchorDate through anchorDate.
                val start = rangeStart ?: anchorDate.minusDays(30)
                val end = rangeEnd ?: anchorDate
                // Bounds given in reverse order are swapped rather than rejected, so start never
                // comes after end.
                if (start.isAfter(end)) AttendanceDateRange(end, start)
                else AttendanceDateRange(start, end)
            }
        }
    }

    /**
     * Picks the span for a chart line. ALL covers the earliest through the latest record date and
     * falls back to the month when there are no dates.
     */
    fun resolveChartLineRange(
        rangeMode: AttendanceChartRangeMode,
        monthKey: String,
        anchorDate: LocalDate = LocalDate.now(),
        recordDates: List<LocalDate> = emptyList()
    ): AttendanceDateRange {
        return when (rangeMode) {
            AttendanceChartRangeMode.WEEKLY -> {
                val monthRange = monthRange(monthKey)
                // An anchor outside the month is clamped to the month's first or last day. The
                // resulting Saturday-to-Wednesday week can still reach into a neighbouring month.
                val anchor = if (anchorDate.isBefore(monthRange.start) || anchorDate.isAfter(monthRange.end)) {
                    if (anchorDate.isBefore(monthRange.start)) monthRange.start else monthRange.end
                } else anchorDate
                schoolWeekSatToWed(anchor)
            }
            AttendanceChartRangeMode.MONTHLY -> monthRange(monthKey)
            AttendanceChartRangeMode.ALL -> {
                if (recordDates.isEmpty()) monthRange(monthKey)
                else AttendanceDateRange(recordDates.min(), recordDates.max())
            }
        }
    }

    /**
     * Steps back to the Saturday on or before the anchor and ends four days later, giving five
     * days. A Thursday anchor steps back 5 days, so Thursday and Friday map to the week that has
     * just ended.
     */
    fun schoolWeekSatToWed(anchor: LocalDate): AttendanceDateRange {
        val daysFromSat = when (anchor.dayOfWeek) {
            DayOfWeek.SATURDAY -> 0L
            DayOfWeek.SUNDAY -> 1L
            DayOfWeek.MONDAY -> 2L
            DayOfWeek.TUESDAY -> 3L
            DayOfWeek.WEDNESDAY -> 4L
            DayOfWeek.THURSDAY -> 5L
            DayOfWeek.FRIDAY -> 6L
        }
        val start = anchor.minusDays(daysFromSat)
        val end = start.plusDays(4)
        return AttendanceDateRange(start, end)
    }

    /**
     * Emits one point per day, including days with no records, which score 0. Each label is only
     * the Jalali day of the month in Persian digits, so labels repeat when a range spans several
     * months. For example, 2 PRESENT out of 3 records on a day gives about 66.67.
     */
    fun buildClassDailyTrend(
        records: List<AttendanceRecordEntity>,
        range: AttendanceDateRange
    ): List<Pair<String, Float>> {
        val byDate = records.groupBy { it.dateIso }
        val days = mutableListOf<Pair<String, Float>>()
        var d = range.start
        while (!d.isAfter(range.end)) {
            val iso = d.toString()
            val dayRecords = byDate[iso].orEmpty()
            val present = dayRecords.count { it.status == "PRESENT" }
            val total = dayRecords.size.coerceAtLeast(1)
            val pct = if (dayRecords.isEmpty()) 0f else present * 100f / total
            val (_, _, jd) = PersianDateFormatter.toJalali(d)
            days += PersianDateFormatter.toPersianDigits(jd) to pct
            d = d.plusDays(1)
        }
        return days
    }

    /**
     * Looks only at the first record stored for each day. That day scores 100 when its status is
     * PRESENT, and any other status, or no record at all, scores 0.
     */
    fun buildStudentDailyTrend(
        records: List<AttendanceRecordEntity>,
        range: AttendanceDateRange
    ): List<Pair<String, Float>> {
        val byDate = records.groupBy { it.dateIso }
        val days = mutableListOf<Pair<String, Float>>()
        var d = range.start
        while (!d.isAfter(range.end)) {
            val iso = d.toString()
            val dayRecord = byDate[iso]?.firstOrNull()
            val pct = when {
                dayRecord?.status == "PRESENT" -> 100f
                else -> 0f
            }
            val (_, _, jd) = PersianDateFormatter.toJalali(d)
            days += PersianDateFormatter.toPersianDigits(jd) to pct
            d = d.plusDays(1)
        }
        return days
    }

    /**
     * Public entry points to the private month helpers, for callers that have no
     * AttendanceReportPeriod.
     */
    fun rangeForMonth(monthKey: String): AttendanceDateRange = monthRange(monthKey)

    fun rangeForMonths(
        startMonthKey: String,
        count: Int,
        academicYear: String?
    ): AttendanceDateRange = multiMonthRange(startMonthKey, count, academicYear)

    /**
     * Spans from the first day of the first school month to the last day of the last one. If
     * schoolMonthsFrom returns nothing, it falls back to the single starting month.
     */
    private fun multiMonthRange(
        startMonthKey: String,
        count: Int,
        academicYear: String?
    ): AttendanceDateRange {
        val months = PersianDateFormatter.schoolMonthsFrom(startMonthKey, count, academicYear)
        if (months.isEmpty()) return monthRange(startMonthKey)
        val firstRange = monthRange(months.first())
        val lastRange = monthRange(months.last())
        return AttendanceDateRange(firstRange.start, lastRange.end)
    }

    private fun monthRange(monthKey: String): AttendanceDateRange {
        // A month key that cannot be parsed yields a one-day range of today instead of an error.
        val (jy, jm) = PersianDateFormatter.parseMonthKey(monthKey)
            ?: return AttendanceDateRange(LocalDate.now(), LocalDate.now())
        // The end day comes from the month's real length, so 29-, 30- and 31-day Jalali months all
        // end correctly.
        val daysInMonth = PersianDateFormatter.daysInJalaliMonth(jy, jm)
        val start = PersianDateFormatter.jalaliToGregorian(jy, jm, 1)
        val end = PersianDateFormatter.jalaliToGregorian(jy, jm, daysInMonth)
        return AttendanceDateRange(start, end)
    }

    /**
     * Builds the Persian report title. The three- and six-month titles name their last month
     * through the same schoolMonthsFrom call used for the range, and that name becomes an empty
     * string when no months come back.
     */
    fun periodLabel(
        period: AttendanceReportPeriod,
        range: AttendanceDateRange,
        monthKey: String,
        academicYear: String? = null
    ): String {
        return when (period) {
            AttendanceReportPeriod.TODAY -> "گزارش روز ${ir.telraren.app.domain.date.PersianDateFormatter.formatWithDay(range.start)}"
            AttendanceReportPeriod.MONTHLY -> "گزارش ماه ${ir.telraren.app.domain.date.PersianDateFormatter.monthLabel(monthKey)}"
            AttendanceReportPeriod.THREE_MONTHS -> {
                val end = ir.telraren.app.domain.date.PersianDateFormatter.schoolMonthsFrom(monthKey, 3, academicYear).lastOrNull()
                    ?.let { ir.telraren.app.domain.date.PersianDateFormatter.monthLabel(it) }.orEmpty()
                "گزارش سه‌ماهه از ${ir.telraren.app.domain.date.PersianDateFormatter.monthLabel(monthKey)} تا $end"
            }
            AttendanceReportPeriod.SIX_MONTHS -> {
                val end = ir.telraren.app.domain.date.PersianDateFormatter.schoolMonthsFrom(monthKey, 6, academicYear).lastOrNull()
                    ?.let { ir.telraren.app.domain.date.PersianDateFormatter.monthLabel(it) }.orEmpty()
                "گزارش شش‌ماهه از ${ir.telraren.app.domain.date.PersianDateFormatter.monthLabel(monthKey)} تا $end"
            }
            AttendanceReportPeriod.DATE_RANGE ->
                "گزارش از ${ir.telraren.app.domain.date.PersianDateFormatter.format(range.start)} تا ${ir.telraren.app.domain.date.PersianDateFormatter.format(range.end)}"
        }
    }

    /**
     * Keeps records whose dateIso parses and falls inside the range. Records whose dateIso cannot
     * be parsed are dropped quietly.
     */
    fun filterRecords(
        records: List<AttendanceRecordEntity>,
        range: AttendanceDateRange
    ): List<AttendanceRecordEntity> {
        return records.filter { record ->
            val date = runCatching { LocalDate.parse(record.dateIso) }.getOrNull()
            date != null && range.contains(date)
        }
    }
    /**
     * The checks run in order: missing data first, then no absences, then the absence share of
     * studentCount. For example, 12 absent of 30 is exactly 40% and gives HIGH, while 13 of 30 is
     * about 43.3% and gives SEVERE.
     */
    fun classHeatmapStatus(
        presentCount: Int,
        absentCount: Int,
        studentCount: Int,
        hasRecords: Boolean
    ): ClassHeatmapStatus {
        if (!hasRecords || studentCount == 0) return ClassHeatmapStatus.NO_DATA
        if (absentCount == 0) return ClassHeatmapStatus.ALL_PRESENT
        val absentPct = absentCount * 100f / studentCount.coerceAtLeast(1)
        return when {
            absentPct > 40f -> ClassHeatmapStatus.SEVERE
            absentPct >= 30f -> ClassHeatmapStatus.HIGH
            else -> ClassHeatmapStatus.MINOR
        }
    }

    /**
     * Excused and unexcused absences weigh the same. For example, 3 present and 2 absent gives
     * 40%, which is WARNING. All-zero counts give PERFECT because absences are checked first.
     */
    fun studentBadge(
        present: Int,
        excused: Int,
        unexcused: Int
    ): StudentAbsenceBadge {
        val absences = excused + unexcused
        val total = present + absences
        val absencePct = absences * 100f / total.coerceAtLeast(1)
        return when {
            absences == 0 -> StudentAbsenceBadge.PERFECT
            absencePct > 40f -> StudentAbsenceBadge.SEVERE
            absencePct >= 30f -> StudentAbsenceBadge.WARNING
            else -> StudentAbsenceBadge.MINOR
        }
    }

    /**
     * Text prefix placed before a student's name; the when covers every badge value.
     */
    fun badgePrefix(badge: StudentAbsenceBadge): String = when (badge) {
        StudentAbsenceBadge.PERFECT -> "✔ "
        StudentAbsenceBadge.MINOR -> "-_- "
        StudentAbsenceBadge.WARNING -> "⚠ "
        StudentAbsenceBadge.SEVERE -> "⛔ "
    }

    /**
     * Y values are raw PRESENT counts rather than percentages.
     */
    fun buildDailyPresentCountTrend(
        records: List<AttendanceRecordEntity>,
        range: AttendanceDateRange
    ): List<Pair<String, Float>> {
        val byDate = records.groupBy { it.dateIso }
        val points = mutableListOf<Pair<String, Float>>()
        var d = range.start
        // For ranges longer than 45 days, days without records are skipped
        val compactMonthly = ChronoUnit.DAYS.between(range.start, range.end) + 1 > 45
        while (!d.isAfter(range.end)) {
            val iso = d.toString()
            val dayRecords = byDate[iso].orEmpty()
            if (compactMonthly && dayRecords.isEmpty()) {
                d = d.plusDays(1)
                continue
            }
            val present = dayRecords.count { it.status == "PRESENT" }
            val (_, _, jd) = PersianDateFormatter.toJalali(d)
            points += PersianDateFormatter.toPersianDigits(jd) to present.toFloat()
            d = d.plusDays(1)
        }
        return points
    }

    /**
     * Uses the same per-day percentage rule as buildClassDailyTrend: 0 for days without records.
     */
    fun buildDailyTrend(
        records: List<AttendanceRecordEntity>,
        range: AttendanceDateRange
    ): List<Pair<String, Float>> {
        val byDate = records.groupBy { it.dateIso }
        val points = mutableListOf<Pair<String, Float>>()
        var d = range.start
        while (!d.isAfter(range.end)) {
            val iso = d.toString()
            val dayRecords = byDate[iso].orEmpty()
            val present = dayRecords.count { it.status == "PRESENT" }
            val total = dayRecords.size.coerceAtLeast(1)
            val pct = if (dayRecords.isEmpty()) 0f else present * 100f / total
            val (_, _, jd) = PersianDateFormatter.toJalali(d)
            points += PersianDateFormatter.toPersianDigits(jd) to pct
            d = d.plusDays(1)
        }
        return points
    }

    /**
     * Treats each distinct dateIso as one session and numbers the sessions from 1. Sorting by
     * string is chronological only for ISO dates. Days with no records never appear, so every
     * group has at least one record.
     */
    fun buildSessionTrend(records: List<AttendanceRecordEntity>): List<Pair<String, Float>> {
        val byDate = records.groupBy { it.dateIso }
        val sessions = byDate.toSortedMap().values
        return sessions.mapIndexed { index, dayRecords ->
            val present = dayRecords.count { it.status == "PRESENT" }
            val total = dayRecords.size.coerceAtLeast(1)
            val pct = present * 100f / total
            "جلسه ${PersianDateFormatter.toPersianDigits((index + 1).toString())}" to pct
        }
    }

    /**
     * Counts distinct dateIso values, matching the number of points buildSessionTrend produces.
     */
    fun sessionCount(records: List<AttendanceRecordEntity>): Int =
        records.map { it.dateIso }.distinct().size

    /**
     * Records whose dateIso cannot be parsed are skipped. The rest are grouped under their Jalali
     * month key, and each month scores the PRESENT share of its records.
     */
    fun buildMonthlyTrend(records: List<AttendanceRecordEntity>): List<Pair<String, Float>> {
        val byMonth = records.mapNotNull { record ->
            val date = runCatching { LocalDate.parse(record.dateIso) }.getOrNull() ?: return@mapNotNull null
            val (jy, jm, _) = PersianDateFormatter.toJalali(date)
            val key = PersianDateFormatter.monthKey(jy, jm)
            Triple(key, record.status, record)
        }.groupBy { it.first }
        return byMonth.map { (monthKey, group) ->
            val present = group.count { it.second == "PRESENT" }
            val total = group.size.coerceAtLeast(1)
            // The label is the text of monthLabel before its first space, or the whole label if it
            // has none. The key is kept only so compareMonthKeys can order the months and is
            // dropped afterwards.
            monthKey to (PersianDateFormatter.monthLabel(monthKey).substringBefore(' ') to present * 100f / total)
        }.sortedWith { a, b -> PersianDateFormatter.compareMonthKeys(a.first, b.first) }
            .map { (_, labelPct) -> labelPct.first to labelPct.second }
    }
}

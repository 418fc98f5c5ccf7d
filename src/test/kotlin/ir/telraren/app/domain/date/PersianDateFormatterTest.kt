/*
 * Checks PersianDateFormatter's Gregorian/Jalali conversion, month lengths, Saturday-first week
 * index, Persian-digit formatting, month keys and school-year month ranges, plus PersianNameSort's
 * name ordering. Conversion is pinned first by known pairs and then by walking every day of fifty
 * Gregorian years, where each converted day must be the previous one advanced using
 * daysInJalaliMonth, so conversion and month length check each other. Month keys are yyyy-MM
 * strings the formatter also accepts in loose forms (Persian digits, slashes, one-digit months)
 * and normalises before comparing or matching.
 */
package ir.telraren.app.domain.date

import ir.telraren.app.util.PersianNameSort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class PersianDateFormatterTest {

    @Test
    fun knownDatesConvertBothWays() {
        // Includes both year ends: the last day of a 29-day Esfand and of a 30-day Esfand, each
        // followed by Farvardin 1.
        val known = mapOf(
            LocalDate.of(2024, 3, 20) to Triple(1403, 1, 1),
            LocalDate.of(2024, 3, 19) to Triple(1402, 12, 29),
            LocalDate.of(2025, 3, 20) to Triple(1403, 12, 30),
            LocalDate.of(2025, 3, 21) to Triple(1404, 1, 1),
            LocalDate.of(2021, 3, 21) to Triple(1400, 1, 1),
            LocalDate.of(2024, 9, 22) to Triple(1403, 7, 1),
            LocalDate.of(2023, 12, 22) to Triple(1402, 10, 1),
            LocalDate.of(1979, 2, 11) to Triple(1357, 11, 22),
        )
        known.forEach { (gregorian, jalali) ->
            assertEquals(jalali, PersianDateFormatter.toJalali(gregorian))
            // Each pair is checked in both directions, so an error that cancels out in a round
            // trip still fails.
            assertEquals(gregorian, PersianDateFormatter.jalaliToGregorian(jalali.first, jalali.second, jalali.third))
        }
    }

    @Test
    fun everyDayRoundTripsAndFollowsThePreviousOne() {
        var date = LocalDate.of(1990, 1, 1)
        // Seeded with the day before the start, so the first day already has a predecessor to
        // compare with.
        var previous = PersianDateFormatter.toJalali(date.minusDays(1))
        while (date.year < 2040) {
            val (y, m, d) = PersianDateFormatter.toJalali(date)
            assertEquals(date, PersianDateFormatter.jalaliToGregorian(y, m, d))
            // The expected successor: day + 1, or day 1 of the next month after a month's last
            // day, or month 1 of the next year after month 12; e.g. 1403/12/30 is the last day of
            // a 30-day Esfand, so 1404/1/1 follows.
            val next = if (previous.third == PersianDateFormatter.daysInJalaliMonth(previous.first, previous.second)) {
                if (previous.second == 12) Triple(previous.first + 1, 1, 1) else Triple(previous.first, previous.second + 1, 1)
            } else {
                Triple(previous.first, previous.second, previous.third + 1)
            }
            assertEquals(next, Triple(y, m, d))
            previous = next
            date = date.plusDays(1)
        }
    }

    @Test
    fun leapYearsGiveEsfandThirtyDays() {
        // 1399, 1403 and 1408 are leap (gaps of four and five years); 1400, 1402 and 1404 are not.
        listOf(1399, 1403, 1408).forEach { assertEquals(30, PersianDateFormatter.daysInJalaliMonth(it, 12)) }
        listOf(1400, 1402, 1404).forEach { assertEquals(29, PersianDateFormatter.daysInJalaliMonth(it, 12)) }
        // Month 6 is the last of the 31-day months and month 7 the first of the 30-day ones.
        assertEquals(31, PersianDateFormatter.daysInJalaliMonth(1403, 6))
        assertEquals(30, PersianDateFormatter.daysInJalaliMonth(1403, 7))
    }

    @Test
    fun weekIndexStartsOnSaturday() {
        // Saturday is index 0, so Wednesday gives 4 and Friday 6.
        assertEquals(0, PersianDateFormatter.jalaliWeekdayIndex(LocalDate.of(2024, 3, 23)))
        assertEquals(4, PersianDateFormatter.jalaliWeekdayIndex(LocalDate.of(2024, 3, 20)))
        assertEquals(6, PersianDateFormatter.jalaliWeekdayIndex(LocalDate.of(2024, 3, 22)))
        assertEquals("چهارشنبه", PersianDateFormatter.persianDayName(LocalDate.of(2024, 3, 20)))
    }

    @Test
    fun formatsUsePersianDigitsAndMonthNames() {
        assertEquals("۱ فروردین ۱۴۰۳", PersianDateFormatter.format(LocalDate.of(2024, 3, 20)))
        assertEquals("مهر ۱۴۰۳", PersianDateFormatter.monthLabel("1403-07"))
        assertEquals("مهر", PersianDateFormatter.monthNameOnly("1403-07"))
        // A key or ISO date that does not parse is returned unchanged instead of throwing.
        assertEquals("not-a-key", PersianDateFormatter.monthLabel("not-a-key"))
        assertEquals("2024-13-01", PersianDateFormatter.formatIsoDate("2024-13-01"))
        assertEquals("12:30", PersianDateFormatter.toLatinDigits("۱۲:۳۰"))
        // 17 of 20 is 85%; a total of zero gives 0% instead of dividing by zero.
        assertEquals("۸۵٪", PersianDateFormatter.percentPersian(17, 20))
        assertEquals("۰٪", PersianDateFormatter.percentPersian(3, 0))
    }

    @Test
    fun monthKeysNormalizeCompareAndMatch() {
        assertEquals("1403-07", PersianDateFormatter.normalizeMonthKey("۱۴۰۳/۷"))
        assertEquals("1403-07", PersianDateFormatter.normalizeMonthKey(" 1403-7 "))
        // A key that does not parse is returned as given.
        assertEquals("legacy", PersianDateFormatter.normalizeMonthKey("legacy"))
        assertNull(PersianDateFormatter.parseMonthKey("1403-13"))
        assertNull(PersianDateFormatter.parseMonthKey(""))
        assertEquals(1403 to 1, PersianDateFormatter.parseMonthKey("1403-01"))
        assertTrue(PersianDateFormatter.monthKeysMatch("1403-7", "۱۴۰۳-۰۷"))
        assertFalse(PersianDateFormatter.monthKeysMatch("1403-07", "1403-08"))
        assertTrue(PersianDateFormatter.compareMonthKeys("1403-12", "1404-01") < 0)
        assertTrue(PersianDateFormatter.compareMonthKeys("1404-1", "1403-12") > 0)
        // An unparseable key sorts after a valid one.
        assertTrue(PersianDateFormatter.compareMonthKeys("bad", "1403-01") > 0)
        assertEquals("1402-12", PersianDateFormatter.monthKeyOf(LocalDate.of(2024, 3, 19)))
        assertTrue(PersianDateFormatter.isInMonthKey(LocalDate.of(2024, 3, 20), "1403/1"))
        // The dates are given later one first; the result still runs in ascending order from the
        // earlier date's month to the later's.
        assertEquals(
            listOf("1402-12", "1403-01", "1403-02"),
            PersianDateFormatter.monthKeysBetweenInclusive(LocalDate.of(2024, 4, 25), LocalDate.of(2024, 3, 10)),
        )
    }

    @Test
    fun schoolMonthsStayInsideTheAcademicYear() {
        // The year 1403-1404 runs from month 7 of 1403 to month 3 of 1404, so six requested months
        // shrink to four.
        assertEquals(
            listOf("1403-12", "1404-01", "1404-02", "1404-03"),
            PersianDateFormatter.schoolMonthsFrom("1403-12", 6, "1403-1404"),
        )
        // With no year label, only the count bounds the list.
        assertEquals(listOf("1403-07", "1403-08", "1403-09"), PersianDateFormatter.schoolMonthsFrom("1403-07", 3, null))
        // An unparseable start month gives an empty list.
        assertEquals(emptyList<String>(), PersianDateFormatter.schoolMonthsFrom("x", 3, null))
        // The year label may be written in Persian digits.
        assertTrue(PersianDateFormatter.isEvaluationMonthAllowed("1403-07", "۱۴۰۳-۱۴۰۴"))
        assertTrue(PersianDateFormatter.isEvaluationMonthAllowed("1404/3", "1403-1404"))
        assertFalse(PersianDateFormatter.isEvaluationMonthAllowed("1404-04", "1403-1404"))
        assertFalse(PersianDateFormatter.isEvaluationMonthAllowed("1403-06", "1403-1404"))
    }

    @Test
    fun schoolMonthOptionsMarkFutureMonthsUnselectable() {
        // All nine school months, 7 through 3, come back; only months up to the given date's month
        // (7 and 8) are selectable.
        val options = PersianDateFormatter.schoolMonthOptions(LocalDate.of(2024, 11, 1), "1403-1404", onlySelectable = true)
        assertEquals(9, options.size)
        assertEquals("1403-07", options.first().monthKey)
        assertEquals("1404-03", options.last().monthKey)
        assertEquals(listOf("1403-07", "1403-08"), options.filter { it.selectable }.map { it.monthKey })
        // A date in month 4 of 1403 still belongs to 1402-1403, since the school year starts in
        // month 7.
        assertEquals("۱۴۰۳-۱۴۰۴", PersianDateFormatter.currentSchoolYearLabel(LocalDate.of(2024, 11, 1)))
        assertEquals("۱۴۰۲-۱۴۰۳", PersianDateFormatter.currentSchoolYearLabel(LocalDate.of(2024, 7, 1)))
    }

    @Test
    fun namesSortByPersianAlphabetLastNameFirst() {
        // Unicode puts ت (U+062A) before پ (U+067E) and ل before گ; the Persian alphabet does not.
        assertTrue(PersianNameSort.compareLastThenFirst("پاکزاد", "علی", "تهرانی", "علی") < 0)
        // The last names decide before the first names are looked at.
        assertTrue(PersianNameSort.compareLastThenFirst("گودرزی", "مینا", "لطفی", "مینا") < 0)
        // Arabic yeh equals Persian yeh, so the first name decides.
        assertTrue(PersianNameSort.compareLastThenFirst("علي", "زهرا", "علی", "سارا") < 0)
        assertEquals("علی", PersianNameSort.firstNameOf("علی رضایی"))
        assertEquals("رضایی", PersianNameSort.lastNameOf("علی رضایی"))
        // A single word is taken as the last name.
        assertEquals("رضایی", PersianNameSort.lastNameOf("رضایی"))
    }
}

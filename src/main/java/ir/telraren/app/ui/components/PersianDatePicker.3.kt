package ir.telraren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.navy900

import java.time.LocalDate
import kotlin.ranges.IntRange

/**
 * Plain year, month and day triple in the Jalali calendar; months are 1-based, as built by
 * fromGregorian.
 */
private data class JalaliDate(
    val year: Int,
    val month: Int,
    val day: Int,
)

private enum class PersianPickerView {
    DAYS,
    MONTHS,
    YEARS,
}

private object JalaliCalendar {
    /**
     * Positions within a 33-year cycle that count as leap years, giving 8 leap days per cycle.
     */
    private val leapYears = intArrayOf(1, 5, 9, 13, 17, 22, 26, 30)
    /**
     * Cumulative day offsets: six steps of 31, then steps of 30, e.g. index 7 is 186 + 30 = 216.
     */
    private val monthDays = longArrayOf(
        0L,
        31L,
        62L,
        93L,
        124L,
        155L,
        186L,
        216L,
        246L,
        276L,
        306L,
        336L,
    )

    /**
     * Years below zero give a negative remainder, so they are never leap here.
     */
    fun isLeap(year: Int): Boolean {
        val rem = year % 33
        return rem in leapYears
    }

    fun fromGregorian(date: LocalDate): JalaliDate {
        val y = date.year
        val m = date.monthValue
        val d = date.dayOfMonth
        var gy: Long = (y - 1600).toLong()
        var gm: Long = (m - 1).toLong()
        var gd: Long = (d - 1).toLong()

        // Math.floorDiv rounds toward negative infinity, so years before 1600 still land in the
        // right cycle.
        var gDayNo = 365L * gy + floorDiv(gy + 3L, 4L) - floorDiv(gy + 99L, 100L) + floorDiv(gy + 399L, 400L)
        gDayNo += monthDays[gm.toInt()] + gd

        var jDayNo = gDayNo - 79L
        // 12053 days is one 33-year cycle: 33 × 365 + 8 leap days.
        val jNp = floorDiv(jDayNo, 12053L)
        jDayNo %= 12053L

        // 1461 days is a 4-year block: 4 × 365 + 1.
        var jy = 979L + 33L * jNp + 4L * floorDiv(jDayNo, 1461L)
        jDayNo %= 1461L

        // The block's first year holds 366 days; past that, days split into 365-day years. For
        // example, day 400 moves one year on and becomes day 33.
        if (jDayNo >= 366L) {
            jy += floorDiv(jDayNo - 1L, 365L)
            jDayNo = (jDayNo - 1L) % 365L
        }

        var jm = 0
        // Stops at month 12 (index 11), so the last month takes any remaining days.
        while (jm < 11 && jDayNo >= jalaliMonthStartDay(jy, jm + 1)) {
            jm++
        }

        val jd = jDayNo - jalaliMonthStartDay(jy, jm) + 1L
        return JalaliDate(jy.toInt(), jm + 1, jd.toInt())
    }

    fun toGregorian(date: JalaliDate): LocalDate {
        var jy = date.year.toLong()
        var jm = (date.month - 1).toLong()
        var jd = (date.day - 1).toLong()

        // Each full 33-year cycle adds 8 leap days, and the partial cycle adds roughly one per
        // four years.
        var jDayNo = 365L * jy + floorDiv(jy, 33L) * 8L + floorDiv(jy % 33L + 3L, 4L)
        for (i in 0 until jm.toInt()) {
            jDayNo += jalaliMonthLength(jy.toInt(), i + 1)
        }
        jDayNo += jd

        var gDayNo = jDayNo + 79L
        // 146097 days is a 400-year Gregorian cycle.
        var gy = 1600L + 400L * floorDiv(gDayNo, 146097L)
        gDayNo %= 146097L

        val leap = true
        // The first century of the cycle has 36525 days; later ones have 36524. The decrement and
        // re-increment line up those shorter centuries.
        if (gDayNo >= 36525L) {
            gDayNo--
            gy += 100L * floorDiv(gDayNo, 36524L)
            gDayNo %= 36524L

            if (gDayNo >= 365L) {
                gDayNo++
            }
        }

        gy += 4L * floorDiv(gDayNo, 1461L)
        gDayNo %= 1461L

        val leapYear: Boolean
        if (gDayNo >= 366L) {
            gy += floorDiv(gDayNo - 1L, 365L)
            gDayNo = (gDayNo - 1L) % 365L
            leapYear = false
        } else {
            leapYear = leap
        }

        var gdm = 0
        while (gdm < 11 && gDayNo >= gregorianMonthStartDay(leapYear, gdm + 1)) {
            gdm++
        }

        val gd = gDayNo - gregorianMonthStartDay(leapYear, gdm) + 1L
        return LocalDate.of(gy.toInt(), gdm + 1, gd.toInt())
    }

    fun monthName(month: Int): String = PersianDateFormatter.monthName(month)

    fun weekdayHeaders(): List<String> = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")

    /**
     * Months 1–6 have 31 days, 7–11 have 30, and month 12 has 30 only in a leap year. For example,
     * 1403 % 33 = 17, so its last month has 30 days.
     */
    fun jalaliMonthLength(year: Int, month: Int): Int = when {
        month <= 6 -> 31
        month <= 11 -> 30
        isLeap(year) -> 30
        else -> 29
    }

    private fun jalaliMonthStartDay(year: Long, month: Int): Long {
        return if (month <= 6) {
            31L * (month - 1)
        } else {
            31L * 6 + 30L * (month - 1 - 6)
        }
    }

    /**
     * Non-leap years shift every month after the first back by one day.
     */
    private fun gregorianMonthStartDay(leap: Boolean, month: Int): Long {
        return when {
            month <= 1 -> 0L
            leap -> monthDays[month - 1]
            else -> monthDays[month - 1] - 1L
        }
    }

    private fun floorDiv(value: Long, divisor: Long): Long = Math.floorDiv(value, divisor)

    private fun floorDiv(value: Int, divisor: Int): Int = Math.floorDiv(value, divisor)
}

internal val CalendarMuted = Color(0xFF6B7F95)

private val CalendarBorder = Color(0xFFE2E8F3)

// Read-only date field that opens the Persian date picker dialog when tapped.
@Composable
fun PersianOptionalDatePickerField(
    selectedDate: LocalDate?,
    onDateChange: (LocalDate?) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "تاریخ",
    placeholder: String = "انتخاب تاریخ",
    initialDisplayDate: LocalDate = LocalDate.now(),
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    yearRange: IntRange? = null,
    allowClear: Boolean = true,
) {
    var showPicker by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold,
            color = navy900,
        )
        Spacer(modifier = Modifier.height(6.dp))
        // The disabled field passes taps through, so the Box's clickable opens the picker. The
        // disabled colors keep it looking active.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showPicker = true },
        ) {
            OutlinedTextField(
                value = selectedDate?.let(PersianDateFormatter::formatWithDay).orEmpty(),
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                placeholder = {
                    Text(text = placeholder, color = CalendarMuted)
                },
                trailingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_calendar),
                        contentDescription = null,
                        tint = CalendarMuted,
                    )
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = navy900,
                    disabledContainerColor = Color.White,
                    disabledBorderColor = CalendarBorder,
                    disabledTrailingIconColor = navy900,
                    disabledPlaceholderColor = CalendarMuted,
                ),
            )
        }
    }
    // With no selected date, the dialog opens on initialDisplayDate.
    if (showPicker) {
        PersianDatePickerDialog(
            initialDate = selectedDate ?: initialDisplayDate,
            onDismiss = { showPicker = false },
            onConfirm = { picked ->
                onDateChange(picked)
                showPicker = false
            },
            minDate = minDate,
            maxDate = maxDate,
            yearRange = yearRange,
            onClear = if (allowClear && selectedDate != null) {
                {
                    // Clear is offered only when allowed and a date is set; otherwise onClear is
                    // null.
                    onDateChange(null)
                    showPicker = false
                }
            } else null,
        )
    }
}

/*
 * Provides Jalali date selection for Compose screens: one read-only field that requires a date and
 * one that allows none each open PersianDatePickerDialog and report the confirmed LocalDate
 * through their callbacks. The dialog converts its starting date into a Jalali year, month and day
 * held in three MutableIntState objects. It passes those objects down, so the month arrows, the
 * month and year dropdowns and the day grid all write the same state. The selected LocalDate is
 * recomputed from the three values on every change, so browsing to another month also moves the
 * selection. Date arithmetic for the dialog goes through PersianDateFormatter, while
 * JalaliCalendar holds a separate day-count conversion between LocalDate and JalaliDate.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.R
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.Gold500
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate
import kotlin.ranges.IntRange
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Suspends until the menu's maxValue is between 1 and Int.MAX_VALUE minus one. Compose keeps
 * ScrollState.maxValue at Int.MAX_VALUE until layout, and 0 means the content fits, so this
 * returns only once a measured, scrollable length exists. When the list fits, it never returns,
 * which is why the caller wraps it in a timeout.
 */
private suspend fun maxScrollValue(menuScroll: ScrollState): Int {
    return snapshotFlow { menuScroll.maxValue }
        .first { it in 1..(Int.MAX_VALUE - 1) }
}

/**
 * Column headers for the day grid, one per column; the grid treats index 6 as Friday when choosing
 * its muted text colour.
 */
private val WeekdayLabels = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
private val CalendarCardBg = Color(0xFFFFFFFF)
private val CalendarMuted = Color(0xFF6B7F95)
private val CalendarBorder = Color(0xFFE2EAF3)
/**
 * Drawn at 45% alpha around today's cell when today is not the selected day.
 */
private val CalendarTodayRing = Color(0xFF0A2742)
private val FridayMuted = Color(0xFF9AA8B5)
/**
 * Fixed height of every dropdown row. The auto-scroll offset multiplies this same value, so the
 * two must stay equal for the selected row to land where expected.
 */
private val DropdownItemHeight = 44.dp

/**
 * Shows a read-only date field that opens a picker dialog. The caller owns the date: the field
 * displays only value, so the caller must store the value passed to onValueChange or the
 * text will not change.
 */
@Composable
fun PersianDatePickerField(
    value: LocalDate,
    onValueChange: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "تاریخ",
    enabled: Boolean = true,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    yearRange: IntRange? = null
) {

    // Survives recomposition but not leaving the composition, so the dialog starts closed again if
    // the field is removed and re-added.
    var showDialog by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {

        Text(
            text = label,
            color = navy900,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )

        Spacer(Modifier.height(6.dp))

        // The text field itself is disabled; taps on the surrounding box open the dialog.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled) { showDialog = true }
        ) {
            // The enabled parameter only gates the surrounding click, not the look. This field is
            // always disabled, and the disabled* colours draw it with normal text, border and icon
            // colours instead of Material's dimmed ones. With enabled false, the field looks
            // unchanged but taps do nothing.
            OutlinedTextField(
                value = PersianDateFormatter.formatWithDay(value),
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                enabled = false,
                readOnly = true,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.DateRange,
                        contentDescription = null
                    )
                },
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = navy900,
                    disabledContainerColor = Color.White,
                    disabledBorderColor = CalendarBorder,
                    disabledTrailingIconColor = navy900
                )
            )
        }
    }

    if (showDialog) {
        // Each opening starts from the current value. Dismissing never calls onValueChange,
        // so cancelling keeps the previous date. On selection the caller is notified before the
        // dialog closes.
        PersianDatePickerDialog(
            initialDate = value,
            onDismiss = { showDialog = false },
            onConfirm = {
                onValueChange(it)
                showDialog = false
            },
            minDate = minDate,
            maxDate = maxDate,
            yearRange = yearRange
        )
    }
}

// The same field under the other parameter names its callers use (date, selected, jalaliStamp).
@Composable
fun PersianDatePickerField(
    label: String = "تاریخ",
    modifier: Modifier = Modifier,
    date: LocalDate? = null,
    onDateChange: ((LocalDate) -> Unit)? = null,
    selected: LocalDate? = null,
    onSelectedChange: ((LocalDate) -> Unit)? = null,
    jalaliStamp: LocalDate? = null,
    onConfirm: ((LocalDate) -> Unit)? = null,
) = PersianDatePickerField(
    value = date ?: selected ?: jalaliStamp ?: LocalDate.now(),
    onValueChange = onDateChange ?: onSelectedChange ?: onConfirm ?: {},
    modifier = modifier,
    label = label,
)

/**
 * Plain Jalali year, month and day; fromGregorian fills month and day as 1-based values.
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
     * Remainders of year modulo 33 that isLeap treats as leap years, eight per 33 years.
     */
    private val leapYears = intArrayOf(1, 5, 9, 13, 17, 22, 26, 30)
    /**
     * Day offset at which each of twelve months starts: six 31-day steps, then 30-day steps. Index
     * 7 gives 6 × 31 + 30 = 216. fromGregorian indexes it by the input month, and
     * gregorianMonthStartDay reads it by month number.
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
     * A year is leap when year % 33 is in leapYears. For example, 1403 % 33 = 17, which is listed,
     * so 1403 is leap. For negative years, Kotlin's % gives a negative remainder, which never
     * matches.
     */
    fun isLeap(year: Int): Boolean {
        val rem = year % 33
        return rem in leapYears
    }

    /**
     * Counts days from the start of year 1600, using floor divisions for the every-4,
     * not-every-100, every-400 rules. It shifts that count by 79, then splits it into blocks of
     * 12053 days (33 × 365 + 8) and 1461 days (4 × 365 + 1) to build the year. Finally it walks
     * month starts to find the month and day.
     */
    fun fromGregorian(date: LocalDate): JalaliDate {
        val y = date.year
        val m = date.monthValue
        val d = date.dayOfMonth
        var gy: Long = (y - 1600).toLong()
        var gm: Long = (m - 1).toLong()
        var gd: Long = (d - 1).toLong()

        // Example: for year 1601, gy = 1 gives 365 + 1 − 1 + 1 = 366 days, so 1600 is counted with
        // a leap day.
        var gDayNo = 365L * gy + floorDiv(gy + 3L, 4L) - floorDiv(gy + 99L, 100L) + floorDiv(gy + 399L, 400L)
        gDayNo += monthDays[gm.toInt()] + gd

        var jDayNo = gDayNo - 79L
        val jNp = floorDiv(jDayNo, 12053L)
        jDayNo %= 12053L

        var jy = 979L + 33L * jNp + 4L * floorDiv(jDayNo, 1461L)
        jDayNo %= 1461L

        // Past the first 366 days of a 1461-day block, the first year takes 366 days and each
        // later one 365. For example, jDayNo 800 adds (799 / 365) = 2 years and leaves day 799 %
        // 365 = 69.
        if (jDayNo >= 366L) {
            jy += floorDiv(jDayNo - 1L, 365L)
            jDayNo = (jDayNo - 1L) % 365L
        }

        var jm = 0
        while (jm < 11 && jDayNo >= jalaliMonthStartDay(jy, jm + 1)) {
            jm++
        }

        val jd = jDayNo - jalaliMonthStartDay(jy, jm) + 1L
        return JalaliDate(jy.toInt(), jm + 1, jd.toInt())
    }

    /**
     * Reverses the count. It starts from days for the Jalali year, using 8 extra days per full 33
     * years plus floorDiv(jy % 33 + 3, 4) inside the current cycle, then adds the earlier months'
     * lengths and the day. It then adds 79 and peels off blocks of 146097, 36524 and 1461 days to
     * rebuild a Gregorian year, before walking month starts.
     */
    fun toGregorian(date: JalaliDate): LocalDate {
        var jy = date.year.toLong()
        var jm = (date.month - 1).toLong()
        var jd = (date.day - 1).toLong()

        var jDayNo = 365L * jy + floorDiv(jy, 33L) * 8L + floorDiv(jy % 33L + 3L, 4L)
        for (i in 0 until jm.toInt()) {
            // Only months 1 to 11 are summed here for valid input, and their lengths from
            // jalaliMonthLength are fixed, so isLeap plays no part in this loop.
            jDayNo += jalaliMonthLength(jy.toInt(), i + 1)
        }
        jDayNo += jd

        var gDayNo = jDayNo + 79L
        var gy = 1600L + 400L * floorDiv(gDayNo, 146097L)
        gDayNo %= 146097L

        val leap = true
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
        // leapYear is false only when the count passes the first 366 days of a 1461-day block. It
        // chooses between the monthDays offsets and those offsets minus one in
        // gregorianMonthStartDay.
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

    /**
     * The same seven labels as WeekdayLabels.
     */
    fun weekdayHeaders(): List<String> = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")

    /**
     * Months 1–6 have 31 days and 7–11 have 30; month 12 has 30 in an isLeap year and 29
     * otherwise. Values outside 1..12 still fall into these branches: 0 gives 31, and 13 gives 30
     * or 29.
     */
    fun jalaliMonthLength(year: Int, month: Int): Int = when {
        month <= 6 -> 31
        month <= 11 -> 30
        isLeap(year) -> 30
        else -> 29
    }

    /**
     * Zero-based offset of a month's first day within the year; year is not read. Month 8 gives 31
     * × 6 + 30 × 1 = 216.
     */
    private fun jalaliMonthStartDay(year: Long, month: Int): Long {
        return if (month <= 6) {
            31L * (month - 1)
        } else {
            31L * 6 + 30L * (month - 1 - 6)
        }
    }

    /**
     * Month 1 starts at 0. Later months read monthDays[month − 1], reduced by one when leap is
     * false.
     */
    private fun gregorianMonthStartDay(leap: Boolean, month: Int): Long {
        return when {
            month <= 1 -> 0L
            leap -> monthDays[month - 1]
            else -> monthDays[month - 1] - 1L
        }
    }

    /**
     * Math.floorDiv rounds toward negative infinity, so negative day counts fall into the earlier
     * block: floorDiv(−1, 4) is −1, where −1 / 4 is 0.
     */
    private fun floorDiv(value: Long, divisor: Long): Long = Math.floorDiv(value, divisor)

    private fun floorDiv(value: Int, divisor: Int): Int = Math.floorDiv(value, divisor)
}

// Read-only date field that opens the Persian date picker dialog when tapped.
@Composable
fun PersianOptionalDatePickerField(
    value: LocalDate?,
    onValueChange: (LocalDate?) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "تاریخ",
    placeholder: String = "انتخاب تاریخ",
    initialDate: LocalDate = LocalDate.now(),
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    yearRange: IntRange? = null,
    allowClear: Boolean = true,
    pickerTitle: String = "انتخاب تاریخ",
) {
    // Opening flag; the picker is composed only while it is true.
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
        // Unlike PersianDatePickerField, this box takes no enabled parameter, so a tap always
        // opens the picker.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showPicker = true },
        ) {
            // A null value becomes an empty string, which lets the placeholder show. The disabled*
            // colours keep the field from looking dimmed.
            OutlinedTextField(
                value = value?.let(PersianDateFormatter::formatWithDay).orEmpty(),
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
    // With no selected date, the dialog opens on initialDate.
    if (showPicker) {
        // onClear is passed only when clearing is allowed and a date exists to clear; passing null
        // hides the dialog's clear button.
        PersianDatePickerDialog(
            initialDate = value ?: initialDate,
            onDismiss = { showPicker = false },
            onConfirm = { picked ->
                onValueChange(picked)
                showPicker = false
            },
            minDate = minDate,
            maxDate = maxDate,
            yearRange = yearRange,
            title = pickerTitle,
            onClear = if (allowClear && value != null) {
                {
                    // Reports null before closing, the same order used for confirmation.
                    onValueChange(null)
                    showPicker = false
                }
            } else null,
        )
    }
}

// ─────────────────── Interactive Date Picker Dialog ───────────────────

/**
 * تقویم شمسی محاوره‌ای برای انتخاب روز، ماه و سال.
 */
@Composable
fun PersianDatePickerDialog(
    initialDate: LocalDate = LocalDate.now(),
    onDismiss: () -> Unit,
    onConfirm: (LocalDate) -> Unit,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    yearRange: IntRange? = null,
    onClear: (() -> Unit)? = null,
    title: String = "انتخاب تاریخ",
) {
    // A Jalali year, month and day triple, read below as first, second and third. Every remember
    // here is keyed on initialDate, so a new starting date discards any browsing and starts over.
    val initial = remember(initialDate) { PersianDateFormatter.toJalali(initialDate) }
    // The three states go to datePickerContent as objects rather than values. The arrows,
    // dropdowns and day cells write them directly, and this function recomposes with the new
    // selection.
    val yearState = remember(initialDate) { mutableIntStateOf(initial.first) }
    var year by yearState
    val monthState = remember(initialDate) { mutableIntStateOf(initial.second) }
    var month by monthState
    val dayState = remember(initialDate) { mutableIntStateOf(initial.third) }
    var day by dayState

    // محدودهٔ سال‌ها را همیشه حاوی سال انتخابی می‌گذاریم تا هرگز جلوی انتخاب را نگیرد.
    val resolvedYearRange = remember(yearRange, initial.first) {
        // With no caller range, this defaults to ten years before the current Jalali year through
        // five after. For example, a current year of 1403 gives 1393..1408; if the starting year
        // is 1380, the result widens to 1380..1408.
        val base = yearRange ?: run {
            val current = PersianDateFormatter.toJalali(LocalDate.now()).first
            (current - 10)..(current + 5)
        }
        minOf(base.first, initial.first)..maxOf(base.last, initial.first)
    }

    // Length of the browsed month from PersianDateFormatter, recomputed only when year or month
    // changes.
    val days = remember(year, month) { PersianDateFormatter.daysInJalaliMonth(year, month) }
    LaunchedEffect(year, month, days) {
        // Writes the clamped day back to state after composition, so a day 31 carried into a
        // 30-day month stays 30 for later browsing too.
        if (day > days) day = days
    }

    // تا پیش از اصلاح روز در افکت بالا، روز را در بازهٔ ماه نگه می‌داریم.
    val safeDay = day.coerceIn(1, days)
    // The Gregorian date shown in the header and returned on confirm. Because it follows year and
    // month, browsing months changes what will be confirmed.
    val selected = remember(year, month, safeDay) {
        PersianDateFormatter.jalaliToGregorian(year, month, safeDay)
    }
    // Remembered without keys, so it stays fixed for as long as the dialog is composed.
    val today = remember { LocalDate.now() }
    val todayJalali = remember(today) { PersianDateFormatter.toJalali(today) }

    // usePlatformDefaultWidth false lets the Surface's own padding and 360 dp cap decide the
    // width. Back presses and outside taps both reach onDismiss, never onConfirm.
    val properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        usePlatformDefaultWidth = false,
    )
    Dialog(onDismissRequest = onDismiss, properties = properties) {
        Surface(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .widthIn(max = 360.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(22.dp),
            color = CalendarCardBg,
            tonalElevation = 0.dp,
            shadowElevation = 12.dp,
        ) {
            datePickerContent(
                selectedDate = selected,
                selectedDay = safeDay,
                today = todayJalali,
                minDate = minDate,
                maxDate = maxDate,
                range = resolvedYearRange,
                monthState = monthState,
                yearState = yearState,
                dayState = dayState,
                onClear = onClear,
                onCancel = onDismiss,
                onDateSelected = onConfirm,
                title = title,
            )
        }
    }
}

/**
 * Lays out the title, the selected date, the month grid and the action buttons. It turns grid and
 * header events into writes on the three dialog states. The grid's year and month come straight
 * from yearState and monthState, not from selectedDate.
 */
@Composable
private fun datePickerContent(
    selectedDate: LocalDate,
    selectedDay: Int,
    today: Triple<Int, Int, Int>,
    minDate: LocalDate?,
    maxDate: LocalDate?,
    range: IntRange,
    monthState: androidx.compose.runtime.MutableIntState,
    yearState: androidx.compose.runtime.MutableIntState,
    dayState: androidx.compose.runtime.MutableIntState,
    onClear: (() -> Unit)?,
    onCancel: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    title: String,
) {
    // Reading the states here subscribes this composable to them, so any write from the callbacks
    // redraws the grid.
    val displayYear = yearOf(yearState)
    val displayMonth = monthOf(monthState)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            color = navy900,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Shows the selection with its weekday. It changes as the user browses months, since the
        // selection follows the browsed month.
        Text(
            text = PersianDateFormatter.formatWithDay(selectedDate),
            style = MaterialTheme.typography.bodyMedium,
            color = CalendarMuted,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Steps back one month, wrapping into the previous year while it stays within range.
        val decreaseMonth = remember(range, monthState, yearState) {
            {
                // The callbacks read state when invoked instead of capturing values, so keying
                // remember only on range and the state objects keeps them current. For example,
                // month 1 with year equal to range.first does nothing, matching the disabled
                // previous arrow.
                if (monthOf(monthState) == 1) {
                    if (yearOf(yearState) > range.first) {
                        setMonth(monthState, 12)
                        setYear(yearState, yearOf(yearState) - 1)
                    }
                } else {
                    setMonth(monthState, monthOf(monthState) - 1)
                }
            }
        }
        // Steps forward one month, wrapping into the next year while it stays within range.
        val increaseMonth = remember(range, monthState, yearState) {
            {
                // In month 12 at range.last the press is ignored, mirroring canGoNext in
                // JalaliCalendarMonth.
                if (monthOf(monthState) == 12) {
                    if (yearOf(yearState) < range.last) {
                        setMonth(monthState, 1)
                        setYear(yearState, yearOf(yearState) + 1)
                    }
                } else {
                    setMonth(monthState, monthOf(monthState) + 1)
                }
            }
        }
        // Changing month or year leaves the day untouched; the dialog's effect clamps it when the
        // new month is shorter.
        val selectMonth = remember(monthState) { { month: Int -> setMonth(monthState, month) } }
        val selectYear = remember(yearState) { { year: Int -> setYear(yearState, year) } }
        // Day cells call this only when enabled, so a tap never picks a day outside
        // minDate..maxDate.
        val selectDay = remember(dayState) { { day: Int -> setDay(dayState, day) } }

        // The browsed year and month go to `year` and `month`. Today's triple (first, second,
        // third) fills the `today*` parameters.
        JalaliCalendarMonth(
            year = displayYear,
            month = displayMonth,
            selectedDay = selectedDay,
            todayYear = today.first,
            todayMonth = today.second,
            todayDay = today.third,
            minDate = minDate,
            maxDate = maxDate,
            years = range,
            onPrevMonth = decreaseMonth,
            onNextMonth = increaseMonth,
            onSelectMonth = selectMonth,
            onSelectYear = selectYear,
            onSelectDay = selectDay,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // When onClear is given, the weighted Spacer takes the free width, so Clear sits at the
        // start while Cancel and Confirm stay together at the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (onClear != null) {
                TextButton(onClick = onClear) {
                    Text("پاک کردن")
                }
                Spacer(modifier = Modifier.weight(1f))
            }
            TextButton(onClick = onCancel) {
                Text("انصراف")
            }
            // Disabled while the selection lies outside minDate..maxDate, inclusive at both ends.
            // The check is needed because browsing months can carry the selected day out of range,
            // even though out-of-range cells cannot be tapped. For example, a maxDate equal to the
            // selection keeps it enabled, and one day later disables it.
            Button(
                onClick = { onDateSelected(selectedDate) },
                enabled = (minDate == null || !selectedDate.isBefore(minDate)) &&
                    (maxDate == null || !selectedDate.isAfter(maxDate)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = navy900,
                    contentColor = gold500,
                ),
                shape = RoundedCornerShape(14.dp),
            ) {
                Text("ثبت", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * تقویم شمسی فارسی: یک ماه با سربرگ انتخاب ماه و سال و جدول روزها.
 */
@Composable
private fun JalaliCalendarMonth(
    year: Int,
    month: Int,
    selectedDay: Int,
    todayYear: Int,
    todayMonth: Int,
    todayDay: Int,
    minDate: LocalDate?,
    maxDate: LocalDate?,
    years: IntRange,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onSelectMonth: (Int) -> Unit,
    onSelectYear: (Int) -> Unit,
    onSelectDay: (Int) -> Unit,
) {
    // Month length and the column of day 1 both come from PersianDateFormatter. firstDay is how
    // many blank cells precede day 1 in the first row.
    val totalDays = remember(year, month) { PersianDateFormatter.daysInJalaliMonth(year, month) }
    val firstDay = remember(year, month) {
        val firstGregorian = PersianDateFormatter.jalaliToGregorian(year, month, 1)
        PersianDateFormatter.jalaliWeekdayIndex(firstGregorian)
    }
    // تعداد خانه‌ها تا پایان آخرین هفتهٔ ماه (مضربی از ۷)
    val totalCells = ((firstDay + totalDays + 6) / 7) * 7

    // The arrows disable at the year edges: previous in month 1 of the first year, next in month
    // 12 of the last. These are the same limits the callbacks enforce.
    val canGoPrev = !(month == 1 && year <= years.first)
    val canGoNext = !(month == 12 && year >= years.last)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .border(1.dp, CalendarBorder, RoundedCornerShape(18.dp))
            .background(Color(0xFFFCFDFE))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                onClick = onPrevMonth,
                modifier = Modifier.size(40.dp),
                enabled = canGoPrev,
            ) {
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "ماه قبل",
                    tint = if (canGoPrev) navy900 else CalendarBorder,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The month list is always 1 through 12, and picking one writes monthState
                // directly.
                CalendarHeaderDropdown(
                    text = PersianDateFormatter.jalaliMonthName(month),
                    contentDescription = "انتخاب ماه",
                    items = (1..12).toList(),
                    selected = month,
                    itemLabel = { PersianDateFormatter.jalaliMonthName(it) },
                    onSelect = onSelectMonth,
                )
                // Years appear newest first because the range is reversed. The auto-scroll in
                // CalendarHeaderDropdown uses the index in this reversed list.
                CalendarHeaderDropdown(
                    text = PersianDateFormatter.toPersianDigits(year),
                    contentDescription = "انتخاب سال",
                    items = years.reversed().toList(),
                    selected = year,
                    itemLabel = { PersianDateFormatter.toPersianDigits(it) },
                    onSelect = onSelectYear,
                )
            }

            IconButton(
                onClick = onNextMonth,
                modifier = Modifier.size(40.dp),
                enabled = canGoNext,
            ) {
                Icon(
                    imageVector = Icons.Default.ChevronLeft,
                    contentDescription = "ماه بعد",
                    tint = if (canGoNext) navy900 else CalendarBorder,
                )
            }
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Each label takes weight 1f like the grid cells below, so the headers line up with their
        // columns.
        Row(modifier = Modifier.fillMaxWidth()) {
            WeekdayLabels.forEach { label ->
                Text(
                    text = label,
                    modifier = Modifier.weight(1f),
                    color = CalendarMuted,
                    style = MaterialTheme.typography.labelSmall,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp,
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Builds rows of seven up to totalCells, with dayNumber = weekStart + col − firstDay + 1.
        // With firstDay 3 and 31 days, totalCells is (3 + 31 + 6) / 7 × 7 = 35. Row 0 has blanks
        // in columns 0–2 and day 1 in column 3, and the last row ends at dayNumber 32, which stays
        // blank.
        for (weekStart in 0 until totalCells step 7) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (col in 0 until 7) {
                    val dayNumber = weekStart + col - firstDay + 1
                    val inMonth = dayNumber in 1..totalDays
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .padding(2.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Out-of-month positions still compose an empty Box, so the weighted
                        // columns stay aligned.
                        if (inMonth) {
                            // روزهای بیرون از بازهٔ minDate..maxDate غیرفعال می‌شوند
                            val gregorian = PersianDateFormatter.jalaliToGregorian(year, month, dayNumber)
                            // Inclusive at both ends, the same rule the Confirm button uses.
                            val withinRange = (minDate == null || !gregorian.isBefore(minDate)) &&
                                (maxDate == null || !gregorian.isAfter(maxDate))
                            // Compares only the day number, because the grid always shows the
                            // selected year and month; both come from the same states.
                            val isSelected = dayNumber == selectedDay
                            val isToday = year == todayYear && month == todayMonth && dayNumber == todayDay
                            // The last column is treated as Friday, for the muted text colour
                            // only.
                            val isFriday = col == 6
                            JalaliDayCell(
                                dayNumber = dayNumber,
                                selected = isSelected,
                                isToday = isToday,
                                isFriday = isFriday,
                                enabled = withinRange,
                                onClick = remember(onSelectDay, dayNumber) { { onSelectDay(dayNumber) } },
                            )
                        }
                    }
                }
            }
        }
    }
}

// --- ثابت‌های طراحی ---

// --- کشویی سرعنوان تقویم: دقیقاً «متن ماه/سال + کمی کشیده‌تر» و با منوی اسکرول‌پذیر ---
// (دکمه چندان کشیده است که فقط جا دارد متن ماه/سال در میانش جا بگیرد؛
//  روی منو که یکی از آیتم‌ها انتخاب شود منو بسته و کلیک بعدی آزاد.)

@Composable
private fun CalendarHeaderDropdown(
    text: String,
    contentDescription: String,
    items: List<Int>,
    selected: Int,
    itemLabel: (Int) -> String,
    onSelect: (Int) -> Unit
) {
    // Open flag for this dropdown alone. The header click opens it; a row click or a dismissal
    // closes it.
    var expanded by remember { mutableStateOf(false) }
    // هر کشویی استیتِ اسکرولِ مخصوص خود را برای منو نگه می‌دارد.
    val menuScroll = rememberScrollState()
    val density = LocalDensity.current

    // با باز شدن منو، فهرست طوری اسکرول می‌شود که گزینهٔ انتخاب‌شده در دید باشد.
    LaunchedEffect(expanded) {
        if (!expanded) return@LaunchedEffect
        // indexOf returns −1 when selected is not in items, which falls into the next branch and
        // scrolls to the top.
        val target = items.indexOf(selected)
        // Targets in the first three rows are visible from the top, so the list resets to offset
        // 0.
        if (target <= 2) {
            menuScroll.scrollTo(0)
            return@LaunchedEffect
        }

        // Scrolls so that two rows show above the selected one. For index 10 the offset is 44 dp ×
        // 8 = 352 dp, converted to pixels at the current density.
        val rawOffset = with(density) { (DropdownItemHeight * (target - 2)).roundToPx() }
        // Waits up to one second for a measured scroll range. If the list fits (maxValue 0) or is
        // never measured, the effect ends without scrolling.
        val maxOffset = withTimeoutOrNull(1_000L) { maxScrollValue(menuScroll) } ?: return@LaunchedEffect
        // Clamps to the measured range, so targets near the end scroll only as far as the list
        // allows.
        menuScroll.scrollTo(rawOffset.coerceAtMost(maxOffset))
    }

    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, CalendarBorder, RoundedCornerShape(12.dp))
                .background(Color.White)
                .clickable(role = Role.DropdownList) { expanded = true }
                .semantics { this.contentDescription = contentDescription }
                // کمی کشیده‌تر و کاملاً فشرده اطراف متن.
                .padding(start = 10.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(text, color = Navy900, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Icon(
                Icons.Default.ArrowDropDown, contentDescription = null,
                modifier = Modifier.size(20.dp), tint = CalendarMuted
            )
        }
        // Passing menuScroll is what lets the effect above move the open menu. A 280 dp cap shows
        // about six 44 dp rows before scrolling.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.background(Color.White).width(140.dp).heightIn(max = 280.dp),
            scrollState = menuScroll
        ) {
            items.forEach { item ->
                val isSel = item == selected
                // A row click reports the item, then closes the menu. Closing re-runs the effect,
                // which returns at once because expanded is false.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(DropdownItemHeight)
                        .background(if (isSel) Navy900 else Color.Transparent)
                        .clickable { onSelect(item); expanded = false }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        itemLabel(item),
                        modifier = Modifier.weight(1f),
                        color = if (isSel) Gold500 else Navy900,
                        fontWeight = if (isSel) FontWeight.Bold else FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The check icon marks only the row equal to selected.
                    if (isSel) Icon(
                        Icons.Default.Check, contentDescription = null,
                        modifier = Modifier.size(18.dp), tint = Gold500
                    )
                }
            }
        }
    }
}

// The day cell used by the Persian calendar grid, the small state helpers of
// the header dropdown, state setters for the dialog, and the conversions
// between text and dates.

private var MutableState<Boolean>.isDropdownExpanded: Boolean
    get() = value
    set(expanded) {
        value = expanded
    }

/**
 * Calls onSelect with the index, then collapses the menu through isDropdownExpanded: the same
 * select-then-close order the menu rows use.
 */
private fun selectDropdownItem(
    onSelect: (Int) -> Unit,
    index: Int,
    dropdownExpanded: MutableState<Boolean>,
) {
    onSelect(index)
    dropdownExpanded.isDropdownExpanded = false
}

/**
 * Draws one tappable day square: a navy fill when selected, a faint ring when it is today and not
 * selected, and plain otherwise. Disabled cells still show their number but ignore taps.
 */
@Composable
private fun JalaliDayCell(
    dayNumber: Int,
    selected: Boolean,
    isToday: Boolean,
    isFriday: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    // The order of the when gives selection precedence, so a selected today shows the fill without
    // the ring.
    val baseModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(shape)
        .let { m ->
            when {
                selected -> m.background(navy900, shape)
                isToday -> m
                    .border(1.5.dp, CalendarTodayRing.copy(alpha = 0.45f), shape)
                    .background(Color.Transparent, shape)
                else -> m.background(Color.Transparent, shape)
            }
        }
    // Remembered per cell, so the ripple's interaction state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = baseModifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = true, color = if (selected) gold500 else navy900),
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Disabled wins over every other state, so a selected day outside the allowed range shows
        // grey text on the navy fill. Friday's muted colour applies only to enabled, unselected
        // days.
        val textColor = when {
            !enabled -> Color(0xFFB0BEC5)
            selected -> gold500
            isFriday -> FridayMuted
            else -> navy900
        }
        Text(
            text = PersianDateFormatter.toPersianDigits(dayNumber),
            color = textColor,
            fontWeight = if (selected || isToday) FontWeight.Bold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * LocalDate.toString yields ISO-8601 year-month-day text, the form toLocalDateOrToday parses back.
 */
fun LocalDate.toIsoString(): String = toString()

/**
 * Any parse failure, including blank or out-of-range text, yields the current date instead of
 * throwing.
 */
fun String.toLocalDateOrToday(): LocalDate = runCatching { LocalDate.parse(this) }.getOrDefault(LocalDate.now())

/**
 * The year, month and day accessors all read and write intValue. Reading one during composition
 * subscribes the reader, and writing notifies it.
 */
private var MutableIntState.pickerYearValue: Int
    get() = intValue
    set(v) { intValue = v }

private var MutableIntState.pickerMonthValue: Int
    get() = intValue
    set(v) { intValue = v }

private var MutableIntState.pickerDayValue: Int
    get() = intValue
    set(v) { intValue = v }

/**
 * Every read and write of the dialog's three states goes through these helpers. They take the
 * state object rather than a value, so callbacks see the latest number when invoked.
 */
private fun yearOf(state: MutableIntState): Int = state.pickerYearValue
private fun monthOf(state: MutableIntState): Int = state.pickerMonthValue
private fun setYear(state: MutableIntState, year: Int) { state.pickerYearValue = year }
private fun setMonth(state: MutableIntState, month: Int) { state.pickerMonthValue = month }
private fun setDay(state: MutableIntState, day: Int) { state.pickerDayValue = day }

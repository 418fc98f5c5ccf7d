package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.navy900

import java.time.LocalDate

/**
 * The column order must match jalaliWeekdayIndex, and column 6 is the one drawn as the weekend.
 */
private val WeekdayLabels = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
private val CalendarMuted = Color(0xFF6B7F95)
private val CalendarBorder = Color(0xFFE2EAF3)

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
    // Recomputed only when the year or month changes, not on every recomposition.
    val totalDays = remember(year, month) { PersianDateFormatter.daysInJalaliMonth(year, month) }
    // Column of day 1 and the offset for every later day. The grid only lines up if this is in
    // 0..6 and follows the same order as WeekdayLabels.
    val firstDay = remember(year, month) {
        val firstGregorian = PersianDateFormatter.jalaliToGregorian(year, month, 1)
        PersianDateFormatter.jalaliWeekdayIndex(firstGregorian)
    }
    // تعداد خانه‌ها تا پایان آخرین هفتهٔ ماه (مضربی از ۷)
    val totalCells = ((firstDay + totalDays + 6) / 7) * 7

    // Navigation stops only at the edges of years: month 1 of the first year and month 12 of the
    // last. The <= and >= also disable a month that lies outside the range.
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
                CalendarHeaderDropdown(
                    text = PersianDateFormatter.jalaliMonthName(month),
                    contentDescription = "انتخاب ماه",
                    items = (1..12).toList(),
                    selected = month,
                    label = { PersianDateFormatter.jalaliMonthName(it) },
                    onSelect = onSelectMonth,
                )
                CalendarHeaderDropdown(
                    text = PersianDateFormatter.toPersianDigits(year),
                    contentDescription = "انتخاب سال",
                    items = years.reversed().toList(),
                    selected = year,
                    label = { PersianDateFormatter.toPersianDigits(it) },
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

        // Each step of 7 draws one week row. The cell count is rounded up to whole weeks. For
        // example, firstDay = 5 and a 31-day month give (5 + 31 + 6) / 7 = 6 rows, or 42 cells.
        for (weekStart in 0 until totalCells step 7) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (col in 0 until 7) {
                    // Maps a grid cell to a day of the month. For example, with firstDay = 3,
                    // columns 0 to 2 of the first row give 0, -1 and -2 and stay empty, and column
                    // 3 gives day 1.
                    val dayNumber = weekStart + col - firstDay + 1
                    val inMonth = dayNumber in 1..totalDays
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f)
                            .padding(2.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Days outside the month get an empty Box, so the following columns keep
                        // their 7-column alignment.
                        if (inMonth) {
                            // روزهای بیرون از بازهٔ minDate..maxDate غیرفعال می‌شوند
                            val gregorian = PersianDateFormatter.jalaliToGregorian(year, month, dayNumber)
                            // Both bounds are inclusive, so minDate and maxDate themselves stay
                            // selectable. A null bound leaves that side open.
                            val withinRange = (minDate == null || !gregorian.isBefore(minDate)) &&
                                (maxDate == null || !gregorian.isAfter(maxDate))
                            val isSelected = dayNumber == selectedDay
                            val isToday = year == todayYear && month == todayMonth && dayNumber == todayDay
                            val isFriday = col == 6
                            JalaliDayCell(
                                day = dayNumber,
                                selected = isSelected,
                                today = isToday,
                                weekend = isFriday,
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

/** دکمهٔ باز/بسته‌شدن ماه یا سال با آیکون. */
@Composable
private fun CalendarHeaderDropdown(
    text: String,
    contentDescription: String,
    items: List<Int>,
    selected: Int,
    label: (Int) -> String,
    onSelect: (Int) -> Unit,
) {
    // Each dropdown keeps its own open state, so the month and year menus open independently.
    var expanded by remember { mutableStateOf(false) }
    Box {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(CalendarChip)
                .clickable { expanded = true }
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = navy900,
            )
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = contentDescription,
                tint = navy900,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = label(item),
                            fontWeight = if (item == selected) FontWeight.Bold else FontWeight.Medium,
                        )
                    },
                    onClick = {
                        expanded = false
                        onSelect(item)
                    },
                )
            }
        }
    }
}

@Composable
private fun JalaliDayCell(
    day: Int,
    selected: Boolean,
    today: Boolean,
    weekend: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Selected wins over today when both apply to the same day.
    val background = when {
        selected -> navy900
        today -> CalendarGold.copy(alpha = .25f)
        else -> Color.Transparent
    }
    // Disabled wins over every other state, so an out-of-range selected day still shows the muted
    // colour on its navy background.
    val textColor = when {
        !enabled -> CalendarBorder
        selected -> Color.White
        weekend -> CalendarGold
        else -> MaterialTheme.colorScheme.onSurface
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(background)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = PersianDateFormatter.toPersianDigits(day),
            color = textColor,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
        )
    }
}

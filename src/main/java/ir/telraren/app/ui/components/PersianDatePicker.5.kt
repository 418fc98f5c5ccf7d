package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate
import kotlin.ranges.IntRange

private val CalendarMuted = Color(0xFF6B7F95)

/**
 * Date-picker body. Month navigation changes only the browsed month and year; confirming always
 * sends the `selectedDate` parameter, not a date rebuilt from the state holders.
 */
@Composable
private fun datePickerContent(
    selectedDate: LocalDate,
    selectedDay: Int,
    today: Triple<Int, Int, Int>,
    minDate: LocalDate,
    maxDate: LocalDate,
    range: IntRange,
    monthState: androidx.compose.runtime.MutableIntState,
    yearState: androidx.compose.runtime.MutableIntState,
    dayState: androidx.compose.runtime.MutableIntState,
    onClear: (() -> Unit)?,
    onCancel: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
) {
    // Reading the state here ties this composable to it, so browsing to another month recomposes
    // the calendar.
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
            text = "انتخاب تاریخ",
            style = MaterialTheme.typography.titleMedium,
            color = navy900,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = PersianDateFormatter.formatWithDay(selectedDate),
            style = MaterialTheme.typography.bodyMedium,
            color = CalendarMuted,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Steps back one month, wrapping into the previous year while it stays within range.
        val decreaseMonth = remember(range, monthState, yearState) {
            {
                if (monthOf(monthState) == 1) {
                    // In month 1 of the range's first year this does nothing, so navigation stops
                    // there. If `range.first` is 1402, month 1 of 1403 steps to month 12 of 1402.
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
                if (monthOf(monthState) == 12) {
                    // In month 12 of the range's last year this does nothing, so navigation stops
                    // at the upper bound.
                    if (yearOf(yearState) < range.last) {
                        setMonth(monthState, 1)
                        setYear(yearState, yearOf(yearState) + 1)
                    }
                } else {
                    setMonth(monthState, monthOf(monthState) + 1)
                }
            }
        }
        // Keyed on the state holder so the lambda stays the same instance across recompositions
        // unless the holder is replaced.
        val selectMonth = remember(monthState) { { month: Int -> setMonth(monthState, month) } }
        val selectYear = remember(yearState) { { year: Int -> setYear(yearState, year) } }
        val selectDay = remember(dayState) { { day: Int -> setDay(dayState, day) } }

        // The browsed year and month go to `year` and `month`. Today's triple (first, second,
        // third) fills the `display*` parameters.
        JalaliCalendarMonth(
            year = displayYear,
            month = displayMonth,
            selectedDay = selectedDay,
            displayYear = today.first,
            displayMonth = today.second,
            displayDay = today.third,
            minDate = minDate,
            maxDate = maxDate,
            range = range,
            onPrevious = decreaseMonth,
            onNext = increaseMonth,
            onMonthChange = selectMonth,
            onYearChange = selectYear,
            onDayChange = selectDay,
        )

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (onClear != null) {
                TextButton(onClick = onClear) {
                    Text("پاک کردن")
                }
                // The weighted spacer takes the free width, pushing clear to the start while
                // cancel and confirm stay at the end.
                Spacer(modifier = Modifier.weight(1f))
            }
            TextButton(onClick = onCancel) {
                Text("انصراف")
            }
            // Sends `selectedDate` as passed in. This dialog never changes it itself.
            Button(
                onClick = { onDateSelected(selectedDate) },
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

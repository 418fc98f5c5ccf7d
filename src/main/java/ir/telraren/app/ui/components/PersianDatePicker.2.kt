package ir.telraren.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate

private val WeekdayLabels = listOf("ش", "ی", "د", "س", "چ", "پ", "ج")
private val CalendarCardBg = Color(0xFFFFFFFF)
private val CalendarMuted = Color(0xFF6B7F95)
private val CalendarBorder = Color(0xFFE2EAF3)
private val CalendarTodayRing = Color(0xFF0A2742)
private val FridayMuted = Color(0xFF9AA8B5)
private val DropdownItemHeight = 44.dp

/**
 * Shows a read-only date field that opens a picker dialog. The caller owns the date: the field
 * displays only selectedDate, so the caller must store the value passed to onDateChange or the
 * text will not change.
 */
@Composable
fun PersianDatePickerField(
    selectedDate: LocalDate,
    onDateChange: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "تاریخ",
    enabled: Boolean = true,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    yearRange: IntRange? = null
) {

    // Uses remember rather than rememberSaveable, so an open dialog closes after a configuration
    // change.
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
            // enabled = false keeps the field from taking focus or raising the keyboard and leaves
            // the tap to the Box. The disabled colours are overridden so it does not look greyed
            // out.
            OutlinedTextField(
                value = PersianDateFormatter.formatWithDay(selectedDate),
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
        // Each opening starts from the current selectedDate. Dismissing never calls onDateChange,
        // so cancelling keeps the previous date. On selection the caller is notified before the
        // dialog closes.
        PersianDatePickerDialog(
            initialDate = selectedDate,
            onDismiss = { showDialog = false },
            onDateSelected = {
                onDateChange(it)
                showDialog = false
            },
            minDate = minDate,
            maxDate = maxDate,
            yearRange = yearRange
        )
    }
}

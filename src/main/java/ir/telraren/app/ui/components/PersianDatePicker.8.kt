package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900
import java.time.LocalDate

// The day cell used by the Persian calendar grid, the small state helpers of
// the header dropdown, state setters for the dialog, and the conversions
// between text and dates.

private val CalendarTodayRing = Color(0xFF0A2742)
private val FridayMuted = Color(0xFF9AA8B5)

private var MutableState<Boolean>.isDropdownExpanded: Boolean
    get() = value
    set(expanded) {
        value = expanded
    }

private fun selectDropdownItem(
    onSelect: (Int) -> Unit,
    index: Int,
    dropdownExpanded: MutableState<Boolean>,
) {
    // The dropdown always closes after the callback runs.
    onSelect(index)
    dropdownExpanded.isDropdownExpanded = false
}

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
    // Clipping to the shape before clickable keeps the ripple inside the rounded corners.
    val baseModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(shape)
        .let { m ->
            when {
                // Selected takes precedence over today, so a selected current day shows the filled
                // background without the ring.
                selected -> m.background(navy900, shape)
                isToday -> m
                    .border(1.5.dp, CalendarTodayRing.copy(alpha = 0.45f), shape)
                    .background(Color.Transparent, shape)
                else -> m.background(Color.Transparent, shape)
            }
        }
    // Remembered so the same interaction source survives recomposition.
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
        // Disabled is checked first, so a disabled day stays grey even when selected or a Friday.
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
 * Produces the ISO yyyy-MM-dd form that toLocalDateOrToday parses back, so the two round-trip.
 */
fun LocalDate.toIsoString(): String = toString()

/**
 * Any text that does not parse as an ISO date, including an empty string, falls back to today's
 * date from the system clock and default zone instead of failing.
 */
fun String.toLocalDateOrToday(): LocalDate = runCatching { LocalDate.parse(this) }.getOrDefault(LocalDate.now())

private var MutableIntState.pickerYearValue: Int
    get() = intValue
    set(v) { intValue = v }

private var MutableIntState.pickerMonthValue: Int
    get() = intValue
    set(v) { intValue = v }

private var MutableIntState.pickerDayValue: Int
    get() = intValue
    set(v) { intValue = v }

package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.telraren.app.domain.date.PersianDateFormatter
import java.time.LocalDate

private val CalendarCardBg = Color(0xFFFFFFFF)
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
) {
    val initial = remember(initialDate) { PersianDateFormatter.toJalali(initialDate) }
    // All three states are keyed on initialDate, so passing a new initialDate discards the user's
    // pending selection.
    val yearState = remember(initialDate) { mutableIntStateOf(initial.first) }
    var year by yearState
    val monthState = remember(initialDate) { mutableIntStateOf(initial.second) }
    var month by monthState
    val dayState = remember(initialDate) { mutableIntStateOf(initial.third) }
    var day by dayState

    // محدودهٔ سال‌ها را همیشه حاوی سال انتخابی می‌گذاریم تا هرگز جلوی انتخاب را نگیرد.
    val resolvedYearRange = remember(yearRange, initial.first) {
        val base = yearRange ?: run {
            val current = PersianDateFormatter.toJalali(LocalDate.now()).first
            (current - 10)..(current + 5)
        }
        // Widen the range to include the initial year, so a date outside it stays selectable. For
        // example, the default 1393..1408 with an initial year of 1390 becomes 1390..1408.
        minOf(base.first, initial.first)..maxOf(base.last, initial.first)
    }

    val days = remember(year, month) { PersianDateFormatter.daysInJalaliMonth(year, month) }
    // Runs after composition. A day of 31 carried into a 30-day month is lowered to 30 here, and
    // safeDay covers the frame before that happens.
    LaunchedEffect(year, month, days) {
        if (day > days) day = days
    }

    // تا پیش از اصلاح روز در افکت بالا، روز را در بازهٔ ماه نگه می‌داریم.
    val safeDay = day.coerceIn(1, days)
    val selected = remember(year, month, safeDay) {
        PersianDateFormatter.jalaliToGregorian(year, month, safeDay)
    }
    // Captured once, so "today" does not change if the dialog stays open past midnight.
    val today = remember { LocalDate.now() }
    val todayJalali = remember(today) { PersianDateFormatter.toJalali(today) }

    // The platform default width is turned off so that widthIn(max = 360.dp) and the padding
    // decide the card width.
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
            // The state objects themselves are passed so the content can write the selection back
            // into them.
            persianDatePickerDialogContent(
                date = selected,
                day = safeDay,
                todayJalali = todayJalali,
                minDate = minDate,
                maxDate = maxDate,
                yearRange = resolvedYearRange,
                monthState = monthState,
                yearState = yearState,
                dayState = dayState,
                onClear = onClear,
                onDismiss = onDismiss,
                onConfirm = onConfirm,
            )
        }
    }
}

package ir.telraren.app.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * پدینگ پایین پیش‌فرض محتوای اسکرولی زیر نوار ناوبری زیرین.
 */
val LocalNavContentBottomPadding = compositionLocalOf { 132.dp }

/**
 * پدینگ امن برای [LazyColumn]، [androidx.compose.foundation.rememberScrollState] و نظایر
 * زیر نوار ناوبری زیرین.
 *
 * @param horizontal پدینگ شروع/پایان.
 * @param top پدینگ بالا.
 * @param bottomExtra مقدار اضافه روی [LocalNavContentBottomPadding] (مثلاً فاصله‌های دلخواه بخش‌ها).
 */
@Composable
fun rememberNavContentPadding(
    horizontal: Dp = 20.dp,
    top: Dp = 16.dp,
    bottomExtra: Dp = 0.dp,
): PaddingValues {
    // The local default plus bottomExtra, e.g. 132dp + 12dp = 144dp. Keying remember on this sum
    // rebuilds the padding when either part changes.
    val bottom = LocalNavContentBottomPadding.current + bottomExtra
    return remember(horizontal, top, bottom) {
        PaddingValues(
            start = horizontal,
            top = top,
            end = horizontal,
            bottom = bottom
        )
    }
}

/**
 * Overload for unequal start and end padding. With no default for start, end or top, a call with
 * no arguments resolves to the symmetric version above.
 */
@Composable
fun rememberNavContentPadding(
    start: Dp,
    end: Dp,
    top: Dp,
    bottomExtra: Dp = 0.dp,
): PaddingValues {
    val bottom = LocalNavContentBottomPadding.current + bottomExtra
    // Keyed on the summed bottom, so a new LocalNavContentBottomPadding value also yields new
    // padding.
    return remember(start, end, top, bottom) {
        PaddingValues(
            start = start,
            top = top,
            end = end,
            bottom = bottom
        )
    }
}

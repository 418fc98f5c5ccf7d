/*
 * Collects slot contents for the main attendance screen: an empty-search list item, labels for the
 * note and close buttons, and white icons for stepping between days or opening a calendar. Each
 * one is a stored lambda, so every use passes the same instance.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.InkMuted

internal object AttendanceScreenComposables {
    val noResultsPaddedText: @Composable LazyItemScope.() -> Unit = {
        Text("نتیجه‌ای برای جستجو یافت نشد.", Modifier.padding(vertical = 8.dp), InkMuted)
    } // Empty List Text
    val submitText: @Composable RowScope.() -> Unit = { Text("ثبت توضیح") } // Button Text
    val closeButtonText: @Composable RowScope.() -> Unit = { Text("بستن") } // Button Text
    /**
     * The right-pointing chevron marks the previous day and the left-pointing one the next day,
     * which follows right-to-left order.
     */
    val previousDayIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ChevronRight,
            "روز قبل",
            tint = Color.White
        )
    } // Date Navigation Icon
    val calendarIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.CalendarMonth,
            "انتخاب از تقویم",
            tint = Color.White
        )
    } // Date Navigation Icon
    val nextDayIcon: @Composable () -> Unit =
        { Icon(Icons.Filled.ChevronLeft, "روز بعد", tint = Color.White) } // Date Navigation Icon
}

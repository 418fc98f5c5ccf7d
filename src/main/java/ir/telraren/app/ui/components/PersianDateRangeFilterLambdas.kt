/*
 * Supplies fixed Compose content for a Persian date-range filter: a clear icon, a prompt text and
 * three button labels. Each is a val in an object, so it is built once and callers get the same
 * lambda instance on every recomposition.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.InkMuted

@Suppress("ObjectPropertyName")
internal object PersianDateRangeFilterLambdas {
    /**
     * Shares its color literal with clearLabel, so both must change together or the icon and the
     * clear button will stop matching.
     */
    internal val clearRangeIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "پاک کردن بازه",
            tint = Color(0xFF78909C)
        )
    }

    internal val pickRangeText: @Composable () -> Unit = {
        Text("از تاریخ تا تاریخ را انتخاب کنید")
    }

    internal val applyRangeLabel: @Composable RowScope.() -> Unit = {
        Text(
            "اعمال بازه",
            fontWeight = FontWeight.Bold
        )
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(
            "انصراف",
            color = InkMuted
        )
    }

    internal val clearLabel: @Composable RowScope.() -> Unit = {
        Text(
            "پاک کردن",
            color = Color(0xFF78909C)
        )
    }
}

/*
 * Supplies fixed Compose content for a Persian month picker: a dropdown icon tinted navy900, two
 * identical plain texts and dialog button labels. Plain lambdas fit slots without a receiver,
 * while the RowScope ones fit the content slot of Material3 buttons.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ir.telraren.app.ui.theme.navy900

@Suppress("ObjectPropertyName")
internal object PersianMonthPickerLambdas {
    internal val pickMonthIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ExpandMore,
            contentDescription = "انتخاب ماه",
            tint = navy900
        )
    }

    internal val allText: @Composable () -> Unit = {
        Text("همه")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    /**
     * Same content as cancelLabel, but a separate instance, so editing one leaves the other
     * unchanged.
     */
    internal val secondCancelLabel: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            "تأیید",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Same text as allText but a separate instance, so either can be changed without affecting the
     * other.
     */
    internal val secondAllText: @Composable () -> Unit = {
        Text("همه")
    }
}

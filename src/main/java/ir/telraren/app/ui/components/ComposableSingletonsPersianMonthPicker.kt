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
internal object ComposableSingletonsPersianMonthPicker {
    /**
     * The tint comes from the theme's navy900, so it follows that shared value rather than a local
     * literal.
     */
    internal val lambda_2098228154: @Composable () -> Unit = {
        Icon(
            Icons.Default.ExpandMore,
            contentDescription = "انتخاب ماه",
            tint = navy900
        )
    }

    internal val lambda213996097: @Composable () -> Unit = {
        Text("همه")
    }

    internal val lambda_1266651382: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    /**
     * Same content as lambda_1266651382, but a separate instance, so editing one leaves the other
     * unchanged.
     */
    internal val lambda_1392729646: @Composable RowScope.() -> Unit = {
        Text("انصراف")
    }

    internal val lambda_1384730672: @Composable RowScope.() -> Unit = {
        Text(
            "تأیید",
            fontWeight = FontWeight.Bold
        )
    }

    internal val lambda_395925207: @Composable () -> Unit = {
        Text("همه")
    }
}

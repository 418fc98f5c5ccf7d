/*
 * Holds two fixed composable lambdas with a RowScope receiver, each rendering one Text label, so
 * callers can pass them as row content.
 */
package ir.telraren.app.feature.tour

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.AppTokens

internal object HighlightTourOverlayLambdas {
    /**
     * Uses white at 0.92 alpha with semibold weight in the bodyMedium style.
     */
    val dismissForeverLabel: @Composable RowScope.() -> Unit = {
        Text(
            "«به راهنمایی نیاز ندارم»",
            color = Color.White.copy(alpha = 0.92f),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Uses AppTokens.textSecondary and the default text style, unlike the label above.
     */
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text("رد کردن", color = AppTokens.textSecondary, fontWeight = FontWeight.Medium)
    }
}

/*
 * Supplies fixed composable lambdas for the lock overlay, each drawing a single Text. Four take a
 * RowScope receiver, so they can only be invoked inside a Row's content. The other two take no
 * receiver and can be passed wherever a plain () -> Unit slot is expected.
 */
package ir.telraren.app.feature.lock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.AppTokens

// Shared composable lambdas for the lock overlay's buttons and fields.
object `ComposableSingletons$AppLockOverlayKt` {

    /**
     * Uses the primary token color, and is the only lambda here that also sets a font weight
     * (Medium).
     */
    internal val `lambda$_1609152601`: @Composable RowScope.() -> Unit = {
        Text(
            "\u067e\u06cc\u0646 \u0631\u0627 \u0641\u0631\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f\u0647\u200c\u0627\u0645",
            color = AppTokens.primary,
            fontWeight = FontWeight.Medium
        )
    }

    internal val `lambda$1103468076`: @Composable RowScope.() -> Unit = {
        Text(
            "\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0648\u0631\u0648\u062f \u0628\u0627 \u067e\u06cc\u0646",
            color = AppTokens.primary
        )
    }

    /**
     * Same text and color as lambda$_1845320086, but kept as a separate value.
     */
    internal val `lambda$_1268941380`: @Composable RowScope.() -> Unit = {
        Text("\u0628\u0627\u0632\u06af\u0634\u062a", color = AppTokens.primary)
    }

    /**
     * No color is given, so the text takes Text's default color from its surroundings.
     */
    internal val `lambda$_1680885011`: @Composable () -> Unit = {
        Text("\u06a9\u062f \u0644\u0627\u06cc\u0633\u0646\u0633")
    }

    /**
     * Renders this literal string exactly as written, with default styling.
     */
    internal val `lambda$_1508470930`: @Composable () -> Unit = {
        Text("CM-XXXX-XXXX-XXXX")
    }

    internal val `lambda$_1845320086`: @Composable RowScope.() -> Unit = {
        Text("\u0628\u0627\u0632\u06af\u0634\u062a", color = AppTokens.primary)
    }
}

/*
 * Provides two fixed composable lambdas for the PIN setup screen. One fills a header slot by
 * calling AppTopHeader. The other takes a ColumnScope receiver, so its two Text calls lay out one
 * under the other inside the caller's Column. Neither lambda reads any state, so they draw the
 * same content on every composition.
 */
package ir.telraren.app.feature.lock

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.AppTokens

// Shared composable lambdas for the PIN setup screen's header and info card.
object `ComposableSingletons$PinSetupScreenKt` {

    /**
     * Passes two positional strings to AppTopHeader and supplies no other arguments.
     */
    internal val `lambda$920195072`: @Composable () -> Unit = {
        AppTopHeader(
            "\u0642\u0641\u0644 \u0628\u0631\u0646\u0627\u0645\u0647",
            "\u067e\u06cc\u0646 \u06f4 \u0631\u0642\u0645\u06cc \u0628\u0631\u0627\u06cc \u0645\u062d\u0627\u0641\u0638\u062a \u0627\u0632 \u062f\u0641\u062a\u0631"
        )
    }

    /**
     * Bold text in textPrimary comes first, then smaller bodySmall text in textSecondary. The
     * longer second string wraps over several lines, because Text wraps by default.
     */
    internal val `lambda$702415746`: @Composable ColumnScope.() -> Unit = {
        Text(
            "\u0645\u062d\u0627\u0641\u0638\u062a \u0627\u0632 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u06a9\u0644\u0627\u0633",
            color = AppTokens.textPrimary,
            fontWeight = FontWeight.Bold
        )
        Text(
            "\u0627\u06af\u0631 \u06af\u0648\u0634\u06cc \u0631\u0627 \u0632\u0645\u06cc\u0646 \u06af\u0630\u0627\u0634\u062a\u06cc\u062f\u060c \u0628\u062f\u0648\u0646 \u067e\u06cc\u0646 \u06a9\u0633\u06cc \u062f\u0641\u062a\u0631 \u0648 \u0646\u0645\u0631\u0627\u062a \u0631\u0627 \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u062f. \u0628\u0639\u062f \u0627\u0632 \u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647\u060c \u0642\u0641\u0644 \u062f\u0648\u0628\u0627\u0631\u0647 \u0641\u0639\u0627\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f.",
            color = AppTokens.textSecondary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

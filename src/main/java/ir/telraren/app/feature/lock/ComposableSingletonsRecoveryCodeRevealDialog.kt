/*
 * Provides one fixed composable lambda that draws a copy icon, so the same icon content can be
 * reused on every composition.
 */
package ir.telraren.app.feature.lock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ir.telraren.app.ui.theme.AppTokens

// Shared composable lambda for the recovery code dialog's copy icon.
object `ComposableSingletons$RecoveryCodeRevealDialogKt` {

    /**
     * contentDescription gives accessibility services a spoken label, and the tint colors the icon
     * with the primary token.
     */
    internal val `lambda$_237518552`: @Composable () -> Unit = {
        Icon(
            Icons.Default.ContentCopy,
            contentDescription = "\u06a9\u067e\u06cc \u06a9\u062f",
            tint = AppTokens.primary
        )
    }
}

/*
 * Builds the exit confirmation dialog inside the shared lightbox scaffold. The caller owns
 * visibility, backup progress and the result text. This composable only reflects that state and
 * forwards the three clicks.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens

/**
 * Confirms leaving the app. "Backup and exit" only asks the caller to start a backup (password
 * prompt); the app is closed through [onExit] alone. While [backupRunning] both actions are
 * disabled; [backupMessage] shows the last backup result.
 */
@Composable
fun ExitAppLightbox(
    visible: Boolean,
    backupRunning: Boolean,
    backupMessage: String?,
    onDismiss: () -> Unit,
    onExit: () -> Unit,
    onBackupAndExit: () -> Unit,
) {
    AppLightboxScaffold(visible, onDismiss) {
        LightboxTitle("خروج از برنامه")
        Spacer(Modifier.height(8.dp))
        LightboxMessage("پیش از خروج می‌توانید از همهٔ اطلاعات یک پشتیبان رمزدار بسازید.")
        // The progress bar shows only while a backup runs, driven by the same flag that disables
        // both actions below.
        if (backupRunning) {
            Spacer(Modifier.height(12.dp))
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = AppTokens.primary)
        }
        // Null, empty and whitespace-only messages are all skipped, so passing null or "" hides
        // the result line.
        if (!backupMessage.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            LightboxMessage(backupMessage, AppTokens.primary)
        }
        Spacer(Modifier.height(16.dp))
        // This button only calls onBackupAndExit; closing the app still has to go through onExit.
        LightboxTextActionButton(
            text = "پشتیبان و خروج",
            textColor = AppTokens.primary,
            pressedBackground = AppTokens.primary.copy(alpha = 0.1f),
            onClick = onBackupAndExit,
            modifier = Modifier.fillMaxWidth(),
            enabled = !backupRunning,
        )
        Spacer(Modifier.height(8.dp))
        // Here only the confirm action is tied to backupRunning, and cancel maps to onDismiss.
        LightboxDualActionRow(
            cancelText = "انصراف",
            confirmText = "خروج",
            onCancel = onDismiss,
            onConfirm = onExit,
            confirmEnabled = !backupRunning,
        )
    }
}

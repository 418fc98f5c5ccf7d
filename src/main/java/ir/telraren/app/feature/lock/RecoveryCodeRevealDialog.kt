/*
 * Shows a recovery code in a lightbox whose visibility comes entirely from code, so it is open
 * while code is non-null and non-blank. Nothing inside the dialog hides it: the lightbox's dismiss
 * handler does nothing and backdrop taps are turned off. The acknowledgement button only calls
 * onAcknowledged, so the caller must then set code to null or blank to close it. A copy button
 * puts the code on the clipboard.
 */
package ir.telraren.app.feature.lock

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.telraren.app.ui.components.AppLightboxScaffold
import ir.telraren.app.ui.components.GoldPrimaryButton
import ir.telraren.app.ui.components.LightboxMessage
import ir.telraren.app.ui.components.LightboxTitle
import ir.telraren.app.ui.theme.Navy900

@Composable
fun RecoveryCodeRevealDialog(
    code: String?,
    onAcknowledged: () -> Unit
) {
    val clipboard = LocalClipboardManager.current
    // For example, null, "" or "   " all give false and keep the lightbox hidden.
    val hasCode = !code.isNullOrBlank()

    // Back presses and backdrop taps are ignored, so the acknowledgement button is the only way
    // the user can act on the dialog.
    AppLightboxScaffold(
        visible = hasCode,
        onDismiss = {},
        dismissOnBackdrop = false
    ) {
        LightboxTitle(text = "کد بازیابی پین")
        Spacer(modifier = Modifier.height(8.dp))
        LightboxMessage(
            text = "این کد را در دفترچه یا جای امن بنویسید. اگر پین را فراموش کنید، فقط با همین کد می‌توانید قفل را باز کنید. کد فقط همین یک‌بار کامل نمایش داده می‌شود."
        )
        Spacer(modifier = Modifier.height(16.dp))
        // code is still nullable here, so null falls back to an empty string.
        Text(
            text = code ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = Navy900,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp,
            textAlign = TextAlign.Center
        )
        // Copies the same text that is displayed, or an empty string when code is null.
        IconButton(
            onClick = { clipboard.setText(AnnotatedString(code ?: "")) }
        ) {
            Icon(imageVector = Icons.Filled.ContentCopy, contentDescription = "کپی کد")
        }
        // Warns that the code will not be shown again once the window is closed.
        Text(
            text = "پس از بستن این پنجره، کد دیگر نمایش داده نمی‌شود.",
            modifier = Modifier.padding(bottom = 12.dp),
            style = MaterialTheme.typography.bodySmall,
            color = Color(0xFFE65100),
            textAlign = TextAlign.Center
        )
        // onAcknowledged is passed straight through, and the dialog does not clear code itself.
        GoldPrimaryButton(
            text = "متوجه شدم و یادداشت کردم",
            onClick = onAcknowledged
        )
    }
}

/*
 * Shows a progress lightbox while backup files are restored, with a round success-tinted icon, a
 * title, a message, a linear bar and a percentage in Persian digits. The caller controls both
 * visibility and progress. The percent is clamped once, and that single value feeds both the bar
 * and the label so they always agree.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.SuccessBg
import ir.telraren.app.ui.theme.SuccessGreen

@Composable
fun BackupRestoreProgressLightbox(
    visible: Boolean,
    progressPercent: Int
) {
    // Clamping keeps the bar fraction within 0..1 and the label within 0..100, so 130 shows as 100
    // and -5 shows as 0.
    val coerced = progressPercent.coerceIn(0, 100)
    // The no-op onDismiss means the user cannot close this; it goes away only when visible turns
    // false.
    AppLightboxScaffold(
        visible = visible,
        onDismiss = {},
    ) {
        // Header chip-like icon
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(SuccessBg),
            contentAlignment = Alignment.Center
        ) {
            // The null contentDescription makes accessibility services treat the icon as
            // decorative and skip it.
            Icon(
                imageVector = Icons.Default.CloudDownload,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = SuccessGreen
            )
        }
        Spacer(Modifier.height(12.dp))

        LightboxTitle("ورود پشتیبان")
        Spacer(Modifier.height(8.dp))
        LightboxMessage("درحال ورود فایل های پشتیبان شما", AppTokens.textPrimary)
        Spacer(Modifier.height(16.dp))

        // The integer percent becomes a fraction, so 45 becomes 0.45f. The lambda form of progress
        // reads this value when the indicator draws.
        val progress = coerced / 100f
        LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        // toPersianDigits converts the clamped number, and the Arabic percent sign is appended
        // after it.
        Text(
            text = "${PersianDateFormatter.toPersianDigits(coerced)}٪",
            color = AppTokens.textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

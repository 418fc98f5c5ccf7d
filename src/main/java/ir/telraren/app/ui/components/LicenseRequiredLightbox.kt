/*
 * Shows a dialog asking the user to buy a license after they have used a licensed feature once for
 * free. The caller controls it through the nullable feature: a non-null feature drives the
 * scaffold's first argument, and the same feature supplies an optional description. That
 * description comes before the shared free-edition overview message. Both dismiss and purchase go
 * back through the caller's callbacks, so this composable holds no state of its own.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.license.FeatureAccess
import ir.telraren.app.domain.license.LicensedFeature
import ir.telraren.app.ui.theme.AppTokens

@Composable
fun LicenseRequiredLightbox(
    feature: LicensedFeature?,
    onDismiss: () -> Unit,
    onBuyLicense: () -> Unit
) {
    // The first argument is true only while a feature is set, so clearing the feature to null is
    // how callers switch the scaffold's first flag off; the third argument is fixed at true.
    AppLightboxScaffold(
        feature != null,
        onDismiss,
        true
    ) {
        // A 72dp circular badge with a 36dp warning icon centred in it, tinted orange on a light
        // orange fill.
        Box(
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(Color(0xFFFFF3E0)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Default.Warning,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = Color(0xFFF57C00)
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            "یک\u200cبار این بخش را رایگان تجربه کردید. برای استفاده دوباره، فعالساز کلاسیکا را بخرید.",
            color = AppTokens.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(12.dp))
        // For example, description "Export" gives "Export\n\n" followed by the overview message. A
        // null, empty or whitespace-only description gives the overview message alone.
        val message = buildString {
            feature?.description?.takeIf(String::isNotBlank)?.let {
                append(it)
                append("\n\n")
            }
            append(FeatureAccess.freeEditionOverviewMessage())
        }
        LightboxMessage(message, AppTokens.textSecondary)
        Spacer(Modifier.height(20.dp))
        // The buy button calls only onBuyLicense, and the close button calls onDismiss. Any
        // closing of the dialog after a purchase is left to the caller.
        GoldPrimaryButton("خرید فعالساز", onBuyLicense)
        Spacer(Modifier.height(8.dp))
        NavySecondaryButton("بستن", onDismiss)
    }
}

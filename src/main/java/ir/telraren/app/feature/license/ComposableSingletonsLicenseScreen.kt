/*
 * Keeps three composable UI pieces as properties of a singleton object, so each lambda is built
 * once and can be passed to slots as-is. One draws a white back-arrow icon, and two take a
 * RowScope receiver: a red delete icon with bold red text, and bold text alone.
 */
package ir.telraren.app.feature.license

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens

object ComposableSingletonsLicenseScreen {
    internal val lambda_586517384: @Composable () -> Unit = @Composable {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "\u0628\u0627\u0632\u06af\u0634\u062a", tint = Color.White)
    }

    internal val lambda_433618685: @Composable RowScope.() -> Unit = @Composable {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null content description lets accessibility services skip the icon, since the
            // adjacent text supplies the meaning.
            Icon(Icons.Default.Delete, null, tint = Color(0xFFC62828))
            Text("\u062d\u0630\u0641 \u06af\u0648\u0627\u0647\u06cc \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u06cc \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646", color = Color(0xFFC62828), fontWeight = FontWeight.Bold)
        }
    }

    internal val lambda_35445714: @Composable RowScope.() -> Unit = @Composable {
        // The color comes from AppTokens rather than a fixed hex value like the red pair above.
        Text("\u0627\u0646\u0635\u0631\u0627\u0641", color = AppTokens.textSecondary, fontWeight = FontWeight.Bold)
    }
}

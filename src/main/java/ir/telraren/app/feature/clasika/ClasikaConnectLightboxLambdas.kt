/*
 * Holds fixed Compose slot contents for a connect lightbox: a lock icon and several button labels.
 * Each is stored once as a val, so callers pass the same lambda instead of building a new one on
 * every recomposition. Labels with a RowScope receiver fit slots that expect one, such as a
 * Button's content, while passwordLockIcon takes no receiver and fits a plain icon slot. Colors
 * come from AppTokens, and text styles come from the current MaterialTheme when each lambda runs.
 */
package ir.telraren.app.feature.clasika

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.AppTokens

/**
 * Each lambda captures no state, so one shared instance serves every recomposition instead of a
 * new one per call.
 */
internal object ClasikaConnectLightboxLambdas {
    /**
     * The contentDescription is null, so screen readers skip this icon. The tint is the secondary
     * text color rather than the icon's default.
     */
    internal val passwordLockIcon: @Composable () -> Unit = { Icon(Icons.Default.Lock, contentDescription = null, tint = AppTokens.textSecondary) }
    /**
     * Uses the error color, unlike the other labels here, which use textSecondary or take the
     * color the slot supplies.
     */
    internal val dismissLabel: @Composable RowScope.() -> Unit = { Text("انصراف", color = AppTokens.error, style = MaterialTheme.typography.labelMedium) }
    /**
     * The icon has a null contentDescription because the text beside it already labels the row for
     * accessibility.
     */
    internal val backLabel: @Composable RowScope.() -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppTokens.textSecondary); Spacer(Modifier.width(4.dp)); Text("بازگشت", color = AppTokens.textSecondary, style = MaterialTheme.typography.labelLarge) }
    internal val refreshFormsLabel: @Composable RowScope.() -> Unit = { Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppTokens.textSecondary); Spacer(Modifier.width(4.dp)); Text("تازه\u200cسازی", color = AppTokens.textSecondary, style = MaterialTheme.typography.labelMedium) }
    /**
     * Text only, with no icon, in labelLarge and textSecondary like the text of backLabel.
     */
    internal val backToFormsLabel: @Composable RowScope.() -> Unit = { Text("بازگشت به فهرست فرم\u200cها", color = AppTokens.textSecondary, style = MaterialTheme.typography.labelLarge) }
    /**
     * This content matches backLabel but is a separate instance, so editing one
     * leaves the other unchanged.
     */
    internal val secondBackLabel: @Composable RowScope.() -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppTokens.textSecondary); Spacer(Modifier.width(4.dp)); Text("بازگشت", color = AppTokens.textSecondary, style = MaterialTheme.typography.labelLarge) }
    internal val backToListLabel: @Composable RowScope.() -> Unit = { Text("بازگشت به فهرست", color = AppTokens.textSecondary, style = MaterialTheme.typography.labelLarge) }
    /**
     * Sets no color, so the text takes the content color of whatever slot it is placed in.
     */
    internal val retryLabel: @Composable RowScope.() -> Unit = { Text("تلاش دوباره", style = MaterialTheme.typography.labelMedium) }
}

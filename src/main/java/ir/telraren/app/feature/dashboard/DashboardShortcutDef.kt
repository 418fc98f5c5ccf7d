/*
 * Holds one dashboard shortcut as an immutable value: its lookup key, title, icon and colours.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class DashboardShortcutDef(
    val key: String,
    val title: String,
    val icon: ImageVector,
    val bgColor: Color,
    val iconTint: Color
)

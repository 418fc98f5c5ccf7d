/*
 * Holds one immutable menu entry, bundling a key, label text, icon and icon tint, with data-class
 * equality.
 */
package ir.telraren.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class MoreMenuItem(
    val key: String,
    val label: String,
    val icon: ImageVector,
    val iconTint: Color
)

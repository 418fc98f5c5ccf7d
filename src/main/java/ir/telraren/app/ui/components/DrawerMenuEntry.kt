/*
 * One drawer menu item with its label, icon, route key and an accent colour that has a default.
 */
package ir.telraren.app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class DrawerMenuEntry(
    val label: String,
    val icon: ImageVector,
    val routeKey: String,
    val accent: Color = Color(0xFF1565C0)
)

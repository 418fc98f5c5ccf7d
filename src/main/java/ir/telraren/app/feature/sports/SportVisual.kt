/*
 * Holds the icon, accent and card background colour that sportVisual picks per sport.
 */
package ir.telraren.app.feature.sports

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class SportVisual(
    val icon: ImageVector,
    val accent: Color,
    val cardBg: Color
)

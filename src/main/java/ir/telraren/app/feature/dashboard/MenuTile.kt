/*
 * Bundles a tile's title, icon and two colors with its click callback.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so only this file can use it.
 */
private data class MenuTile(
    val title: String,
    val icon: ImageVector,
    val bgColor: Color,
    val iconTint: Color,
    val onClick: () -> Unit
)

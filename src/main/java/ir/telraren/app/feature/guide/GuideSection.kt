/*
 * File-private holder pairing a guide title and body with an icon and tint.
 */
package ir.telraren.app.feature.guide

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class GuideSection(
    val title: String,
    val body: String,
    val icon: ImageVector,
    val tint: Color,
)

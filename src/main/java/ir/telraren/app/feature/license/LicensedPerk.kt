package ir.telraren.app.feature.license

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data-class equality also compares the icon and accent, not just the text.
 */
data class LicensedPerk(
    val title: String,
    val detail: String,
    val icon: ImageVector,
    val accent: Color,
)

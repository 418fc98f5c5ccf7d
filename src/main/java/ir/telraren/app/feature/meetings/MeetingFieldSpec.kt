/*
 * Couples a String key with a display label and a Compose ImageVector icon.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.ui.graphics.vector.ImageVector

data class MeetingFieldSpec(
    val key: String,
    val label: String,
    val icon: ImageVector,
)

/*
 * Defines a reusable composable that draws a white close icon with a localized content description
 * for the inbox lightbox.
 */
package ir.telraren.app.feature.inbox

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val closeIconContent: @Composable () -> Unit = {
	Icon(imageVector = Icons.Filled.Close, contentDescription = "بستن", tint = Color.White)
}

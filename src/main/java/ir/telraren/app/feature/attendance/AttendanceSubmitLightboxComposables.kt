/*
 * Holds the close icon and cancel label for the attendance submit dialog, both styled with the
 * same fixed opaque ARGB tint so they read alike.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object AttendanceSubmitLightboxComposables {
    val closeIcon = @Composable { Icon(Icons.Filled.Close, "بستن", tint = Color(0xFF78909C)) } // Close Icon
    /**
     * The RowScope receiver type fits the content slot of a Button or TextButton.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = Color(0xFF78909C))
    } // Cancel Button Text
}

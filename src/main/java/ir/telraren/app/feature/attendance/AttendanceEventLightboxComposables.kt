/*
 * Holds ready-made slot contents for an attendance event dialog: close icons, a time-format hint
 * and cancel-button labels. They are kept as object properties so callers reuse the same lambda
 * instances.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object AttendanceEventLightboxComposables {
    val closeIcon = @Composable { Icon(Icons.Filled.Close, "بستن", tint = Color(0xFF78909C)) } // Close Icon
    val timeHint = @Composable { Text("ساعت را به فرمت HH:MM وارد کنید") } // Time Input Hint
    /**
     * The RowScope receiver lets this be passed directly as the content slot of a Button.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = Color(0xFF78909C))
    } // Cancel Button Text
    /**
     * Renders the same as closeIcon, with the same label and tint.
     */
    val closeIconSecond = @Composable { Icon(Icons.Filled.Close, "بستن", tint = Color(0xFF78909C)) } // Close Icon
    val cancelButtonTextSecond: @Composable RowScope.() -> Unit = {
        Text("انصراف", color = Color(0xFF78909C))
    } // Cancel Button Text
}

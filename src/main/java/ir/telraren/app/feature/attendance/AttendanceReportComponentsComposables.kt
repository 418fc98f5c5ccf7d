/*
 * Supplies a single close icon for attendance report components, tinted with the theme's navy900
 * instead of a fixed color literal.
 */
package ir.telraren.app.feature.attendance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import ir.telraren.app.ui.theme.navy900

internal object AttendanceReportComponentsComposables {
    val closeIcon = @Composable { Icon(Icons.Filled.Close, "بستن", tint = navy900) } // Close Icon
}

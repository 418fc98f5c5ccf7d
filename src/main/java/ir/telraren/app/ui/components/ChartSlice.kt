/*
 * Holds one labeled, colored integer value that makes up a chart slice.
 */
package ir.telraren.app.ui.components

import androidx.compose.ui.graphics.Color

data class ChartSlice(
    val label: String,
    val value: Int,
    val color: Color
)

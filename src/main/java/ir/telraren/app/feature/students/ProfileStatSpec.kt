/*
 * Holds a labelled count with a Compose color; onClick stays null unless supplied.
 */
package ir.telraren.app.feature.students

import androidx.compose.ui.graphics.Color

private data class ProfileStatSpec(
    val label: String,
    val count: Int,
    val color: Color,
    val onClick: (() -> Unit)? = null,
)

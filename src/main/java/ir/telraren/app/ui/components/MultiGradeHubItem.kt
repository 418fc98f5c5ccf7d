/*
 * Immutable data for one hub entry: a grade code with a title and subtitle, marked incomplete and
 * given a book icon by default.
 */
package ir.telraren.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.ui.graphics.vector.ImageVector

data class MultiGradeHubItem(
    val gradeCode: Int,
    val title: String,
    val subtitle: String,
    val isComplete: Boolean = false,
    val icon: ImageVector = Icons.Default.MenuBook
)

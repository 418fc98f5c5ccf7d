/*
 * Holds a popup's title, subtitle, color and student list.
 */
package ir.telraren.app.feature.profile

import androidx.compose.ui.graphics.Color

data class ClassEvaluationNamesLightbox(
    val title: String,
    val subtitle: String,
    val color: Color,
    val students: List<StudentLevelMember>
)

/*
 * Holds one student's id, name and optional photo, subtitle and detail text; the detail color is
 * ErrorRed unless the caller passes another.
 */
package ir.telraren.app.ui.components

import androidx.compose.ui.graphics.Color
import ir.telraren.app.ui.theme.ErrorRed

data class StudentListLightboxItem(
    val studentId: String,
    val fullName: String,
    val photoUri: String? = null,
    val subtitle: String? = null,
    val detail: String? = null,
    val detailColor: Color = ErrorRed
)

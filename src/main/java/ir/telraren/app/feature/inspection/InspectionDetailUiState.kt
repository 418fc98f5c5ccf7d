/*
 * Holds the inspection detail screen state; the default instance means loading, with no book,
 * inspection or signature yet.
 */
package ir.telraren.app.feature.inspection

import ir.telraren.app.data.repository.ClassInspection
import ir.telraren.app.domain.model.ClassBook

data class InspectionDetailUiState(
    val book: ClassBook? = null,
    val inspection: ClassInspection? = null,
    val teacherSignatureUri: String? = null,
    val isLoading: Boolean = true
)

/*
 * Immutable screen state that the view model replaces through copy, with busy blocking overlapping
 * submissions.
 */
package ir.telraren.app.feature.classaward

data class ClassAwardUiState(
    val activeStudentCount: Int = 0,
    val busy: Boolean = false,
    val message: String? = null,
    val error: String? = null
)

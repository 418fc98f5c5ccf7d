/*
 * Invoking this with a kind and a removing flag opens the honor editor for its student by
 * replacing the shared editor state, then loads that kind's stored note into the note draft.
 */
package ir.telraren.app.feature.honors

import androidx.compose.runtime.MutableState

import ir.telraren.app.domain.model.Student

internal class HonorEditCallback(
    private val student: Student,
    private val editorState: MutableState<HonorEditor?>,
    private val noteDraftState: MutableState<String>
) : (HonorKind, Boolean) -> Unit {
    override fun invoke(kind: HonorKind, removing: Boolean) {
        editorState.value = HonorEditor(
            student = student,
            kind = kind,
            removing = removing
        )
        // This when covers all three kinds, so adding a kind needs a new branch here.
        noteDraftState.value = when (kind) {
            HonorKind.ACADEMIC -> student.honorAcademicNote
            HonorKind.SPORTS -> student.honorSportsNote
            HonorKind.OTHER -> student.honorOtherNote
        }
    }
}

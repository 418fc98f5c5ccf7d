/*
 * Opens the no-effect reason prompt for one student by setting the shared pending student id,
 * clearing the mark-all flag and prefilling the reason.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ir.telraren.app.domain.model.DescriptiveLevel
import ir.telraren.app.domain.model.Student

internal class ClearNoEffectAction(
    private val student: Student,
    private val pendingNoEffectStudentId: MutableState<String?>,
    private val pendingNoEffectMarkAll: MutableState<Boolean>,
    private val formState: State<EvaluationFormState>,
    private val noEffectReason: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        pendingNoEffectStudentId.value = student.id
        pendingNoEffectMarkAll.value = false
        // The saved note is reused only when the stored level is NO_EFFECT; any other level, or no
        // rating at all, leaves the reason empty.
        noEffectReason.value = formState.value.ratingsByStudentId[student.id]?.note
            ?.takeIf {
                formState.value.ratingsByStudentId[student.id]?.level == DescriptiveLevel.NO_EFFECT
            }.orEmpty()
    }
}

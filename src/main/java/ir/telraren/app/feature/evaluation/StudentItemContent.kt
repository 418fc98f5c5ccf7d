/*
 * Renders one row of the student list. It takes the student at the given index, reads that
 * student's rating from the form state and builds the row's three callbacks. It then passes the
 * student, the rating and the callbacks to EvaluationStudentRow. The callbacks write to the
 * MutableState holders given to this class, so opening the no-effect or feedback prompt from any
 * row changes the same holders.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import ir.telraren.app.domain.model.Student

class StudentItemContent(
    private val items: List<Student>,
    private val evaluationViewModel: EvaluationViewModel,
    private val formState: State<EvaluationFormState>,
    private val pendingNoEffectStudentId: MutableState<String?>,
    private val pendingNoEffectMarkAll: MutableState<Boolean>,
    private val noEffectReason: MutableState<String>,
    private val feedbackStudentId: MutableState<String?>,
    private val feedbackDraft: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws.
        val student = items[index]
        val rating = formState.value.ratingsByStudentId[student.id]
        // remember keeps the same callback instance across recompositions until one of the listed
        // keys changes, so the row receives stable lambdas.
        val onLevelSelected = remember(evaluationViewModel, student) {
            SetStudentLevelAction(evaluationViewModel, student)
        }
        val onClearNoEffect = remember(student, formState) {
            ClearNoEffectAction(
                student = student,
                pendingNoEffectStudentId = pendingNoEffectStudentId,
                pendingNoEffectMarkAll = pendingNoEffectMarkAll,
                formState = formState,
                noEffectReason = noEffectReason,
            )
        }
        val onFeedback = remember(formState, student) {
            FeedbackDraftAction(student, formState, feedbackStudentId, feedbackDraft)
        }
        EvaluationStudentRow(
            student = student,
            rating = rating,
            onLevelSelected = onLevelSelected,
            onClearNoEffect = onClearNoEffect,
            onFeedback = onFeedback,
        )
    }
}

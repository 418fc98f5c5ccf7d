/*
 * Opens feedback editing for one student by storing the student's id and seeding the draft with
 * the saved rating note.
 */
package ir.telraren.app.feature.evaluation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ir.telraren.app.domain.model.Student

internal class FeedbackDraftAction(
    private val student: Student,
    private val formState: State<EvaluationFormState>,
    private val feedbackStudentId: MutableState<String?>,
    private val feedbackDraft: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val rating = formState.value.ratingsByStudentId[student.id]
        feedbackStudentId.value = student.id
        // If there is no rating or no note, the draft is empty rather than null.
        feedbackDraft.value = rating?.note.orEmpty()
    }
}

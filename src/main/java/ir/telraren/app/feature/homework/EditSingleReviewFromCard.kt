/*
 * Acts as a no-argument callback that puts its student and review, which may be null, into
 * editingSingle as one pair each time it runs.
 */
package ir.telraren.app.feature.homework

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.domain.model.Student

internal class EditSingleReviewFromCard(
    private val student: Student,
    private val review: HomeworkReview?,
    private val editingSingle: MutableState<Pair<Student, HomeworkReview?>?>,
) : Function0<Unit> {
    override fun invoke() {
        editingSingle.value = (student to review)
    }
}

/*
 * Stores the given student and review pair in editingSingle when invoked, as a no-argument
 * callback; a null review is kept as is.
 */
package ir.telraren.app.feature.homework

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.domain.model.Student

internal class EditSingleReview(
    private val student: Student,
    private val review: HomeworkReview?,
    private val editingSingle: MutableState<Pair<Student, HomeworkReview?>?>,
) : Function0<Unit> {
    override fun invoke() {
        editingSingle.value = (student to review)
    }
}

/*
 * Adapts a one-argument status callback to homeworkDetailScreenSetDraft, passing along the saved
 * statuses, the draft state and this student's id with the chosen status; the saved map is the one
 * captured at construction.
 */
package ir.telraren.app.feature.homework

import androidx.compose.runtime.MutableState
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.domain.model.Student

internal class HomeworkDraftStatusSetter(
    private val student: Student,
    private val savedStatusById: Map<String, HomeworkReviewStatus?>,
    private val draftStatuses: MutableState<Map<String, HomeworkReviewStatus?>>,
) : Function1<HomeworkReviewStatus, Unit> {
    override fun invoke(status: HomeworkReviewStatus) {
        homeworkDetailScreenSetDraft(
            savedStatusById,
            draftStatuses,
            student.id,
            status,
        )
    }
}

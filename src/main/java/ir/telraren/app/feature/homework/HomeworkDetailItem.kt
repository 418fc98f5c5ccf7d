/*
 * Renders one lazy-list row for a student, wiring HomeworkCompletionRow to callbacks that set a
 * draft status or put the pair into editingSingle. The shown status is read from pendingChanges,
 * not from savedStatusById.
 */
package ir.telraren.app.feature.homework

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.HomeworkReview
import ir.telraren.app.data.repository.HomeworkReviewStatus
import ir.telraren.app.domain.model.Student

@Composable
internal fun LazyItemScope.HomeworkDetailItem(
    index: Int,
    items: List<Any>,
    pendingChanges: Map<String, HomeworkReviewStatus?>,
    savedStatusById: Map<String, HomeworkReviewStatus?>,
    draftStatuses: MutableState<Map<String, HomeworkReviewStatus?>>,
    editingSingle: MutableState<Pair<Student, HomeworkReview?>?>,
) {
    // The item at index must be a Pair of Student and nullable review.
    val (student, review) = items.get(index) as Pair<Student, HomeworkReview?>
    // Null when the student's id has no entry in pendingChanges.
    val status = pendingChanges.get(student.id)
    HomeworkCompletionRow(
        student = student,
        review = review,
        status = status,
        onStatusChange = remember(
            student,
            savedStatusById,
        ) { HomeworkDraftStatusSetter(student, savedStatusById, draftStatuses) },
        onEditReview = remember(
            student,
            review,
        ) { EditSingleReview(student, review, editingSingle) },
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
    )
}

/*
 * Wraps a flow of stored review rows so that each collection passes every emitted list through
 * StudentReviewsCollector, which turns it into HomeworkReview models.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the stored reviews of a student to [HomeworkReview] models. */
class ObserveStudentReviewsFlow(
    private val flow: Flow<List<HomeworkReviewEntity>>,
    private val repository: HomeworkRepository,
) : Flow<List<HomeworkReview>> {
    override suspend fun collect(collector: FlowCollector<List<HomeworkReview>>) {
        // Creates a new collector for each collect call, so separate collections share no state.
        flow.collect(StudentReviewsCollector(collector, repository))
    }
}

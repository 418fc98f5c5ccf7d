/*
 * Turns each emitted list of stored review rows into HomeworkReview models, building every model
 * in its own coroutine and forwarding the finished list downstream.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import ir.telraren.app.domain.model.DescriptiveLevel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class StudentReviewsCollector(
    private val collector: FlowCollector<List<HomeworkReview>>,
    private val repository: HomeworkRepository,
) : FlowCollector<List<HomeworkReviewEntity>> {
    override suspend fun emit(value: List<HomeworkReviewEntity>) {
        // An empty list skips the repository entirely and still emits an empty result.
        val reviews = if (value.isEmpty()) emptyList() else {
            // awaitAll keeps the output in input order, and one failing row cancels the others.
            coroutineScope {
                value.map { entity ->
                    async {
                        val items = repository.getItemsWithReviews(entity.homeworkId)
                        val stableKey = repository.stableKeyForReview(entity)
                        val descLevel = entity.descriptiveLevel?.let {
                            // An unknown or malformed level name becomes null rather than failing
                            // the row.
                            try { DescriptiveLevel.valueOf(it) } catch (e: Exception) { null }
                        }
                        // The id pairs the matched item's homework id (else the row's homeworkId)
                        // with the stable key; an unknown status becomes DONE, and a non-positive
                        // timestamp becomes null.
                        HomeworkReview(
                            id = "${items.find { it.stableKey == stableKey }?.homework?.id ?: entity.homeworkId}_${stableKey}",
                            homeworkId = entity.homeworkId,
                            studentId = entity.studentId,
                            status = runCatching { HomeworkReviewStatus.valueOf(entity.status) }.getOrDefault(HomeworkReviewStatus.DONE),
                            descriptiveLevel = descLevel,
                            feedback = entity.feedback,
                            reviewedAtEpoch = entity.reviewedAtEpoch.takeIf { it > 0L },
                        )
                    }
                }.awaitAll()
            }
        }
        collector.emit(reviews)
    }
}

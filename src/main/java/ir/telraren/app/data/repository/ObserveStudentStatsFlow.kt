/*
 * Wraps a flow of stored review rows; collecting it relays each list through
 * StudentStatsCollector, emitting one status-count summary per list.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveStudentStatsFlow(
    private val flow: Flow<List<HomeworkReviewEntity>>,
) : Flow<StudentHomeworkStats> {
    override suspend fun collect(collector: FlowCollector<StudentHomeworkStats>) {
        flow.collect(StudentStatsCollector(collector))
    }
}

/*
 * Reduces each emitted list of review rows to one StudentHomeworkStats value and forwards it.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.HomeworkReviewEntity
import kotlinx.coroutines.flow.FlowCollector

/** Counts the reviews of a student per status and emits the totals. */
class StudentStatsCollector(
    private val collector: FlowCollector<StudentHomeworkStats>,
) : FlowCollector<List<HomeworkReviewEntity>> {
    override suspend fun emit(value: List<HomeworkReviewEntity>) {
        // Statuses are matched as exact strings, so a row with any other status adds only to
        // total; for example DONE, DONE, X gives total 3 and done 2.
        val stats = StudentHomeworkStats(
            total = value.size,
            done = value.count { it.status == "DONE" },
            partial = value.count { it.status == "PARTIAL" },
            notDone = value.count { it.status == "NOT_DONE" },
            noEffect = value.count { it.status == "NO_EFFECT" },
        )
        collector.emit(stats)
    }
}

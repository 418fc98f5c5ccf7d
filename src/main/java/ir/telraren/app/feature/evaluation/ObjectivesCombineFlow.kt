package ir.telraren.app.feature.evaluation

import ir.telraren.app.data.repository.LearningObjective
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Emits nothing until every flow in flowArray has emitted once. For a shared id, the object from
 * the earliest flow in the array is the one kept.
 */
internal class ObjectivesCombineFlow(
    private val flowArray: Array<Flow<List<LearningObjective>>>,
) : Flow<List<LearningObjective>> {

    // Merges the objectives of all grades, keeping the first objective per id.
    override suspend fun collect(collector: FlowCollector<List<LearningObjective>>) {
        combine(*flowArray) { arr -> arr.flatMap { it }.distinctBy { it.id } }.collect(collector)
    }
}

/*
 * Exposes an untyped flow as a flow of learning objectives tied to one grade.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.Grade
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObjectiveRepositoryObserveBySubjectFlow(private val unsafeTransform: Flow<Any?>, private val repository: ObjectiveRepository, private val grade: Grade) : Flow<List<LearningObjective>> {
    override suspend fun collect(collector: FlowCollector<List<LearningObjective>>) {
        // Each collect call starts a new upstream collection, so every downstream collector gets
        // its own mapping collector.
        unsafeTransform.collect(ObjectiveRepositoryObserveBySubjectCollector(collector, repository, grade))
    }
}

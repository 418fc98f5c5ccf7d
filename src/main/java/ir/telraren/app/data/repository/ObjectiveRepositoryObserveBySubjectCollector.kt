/*
 * Adapts an untyped upstream flow to a typed collector. Each value is cast to an entity list,
 * mapped with the same grade, and passed downstream.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.LearningObjectiveEntity
import ir.telraren.app.domain.model.Grade
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted entity list to domain objectives for the given grade.
class ObjectiveRepositoryObserveBySubjectCollector(
    private val collector: FlowCollector<List<LearningObjective>>,
    private val repository: ObjectiveRepository,
    private val grade: Grade
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val entities = value as List<LearningObjectiveEntity>
        collector.emit(entities.map { entity -> with(repository) { entity.toDomain(grade) } })
    }
}

package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.Student
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each entity to its domain model, giving exactly one downstream emission per upstream
 * emission.
 */
internal class StudentMappingCollector(
    private val downstream: FlowCollector<Student>
) : FlowCollector<StudentEntity> {
    override suspend fun emit(value: StudentEntity) = downstream.emit(value.toDomain())
}

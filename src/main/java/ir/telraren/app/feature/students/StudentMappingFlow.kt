/*
 * Presents a student entity flow as a Student flow; each collection subscribes to the source and
 * maps every entity through StudentMappingCollector.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.model.Student
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class StudentMappingFlow(
    private val source: Flow<StudentEntity>
) : Flow<Student> {
    override suspend fun collect(collector: FlowCollector<Student>) {
        source.collect(StudentMappingCollector(collector))
    }
}

/*
 * Presents a Flow of StudentEntity lists as a Flow of sorted Student lists via
 * ObserveStudentsMapCollector.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.model.Student

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStudentsMapFlow(
    private val source: Flow<List<StudentEntity>>
) : Flow<List<Student>> {
    override suspend fun collect(collector: FlowCollector<List<Student>>) {
        // Each collect wraps the caller's collector anew, so every emitted list is mapped and
        // re-sorted.
        source.collect(ObserveStudentsMapCollector(collector))
    }
}

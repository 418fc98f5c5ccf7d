/*
 * Presents a Flow of StudentEntity values as a Flow of Student by collecting it through
 * ObserveStudentMapCollector.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.domain.model.Student

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStudentMapFlow(
    private val source: Flow<StudentEntity?>
) : Flow<Student?> {
    override suspend fun collect(collector: FlowCollector<Student?>) {
        // Each collect call collects the source again, wrapping the caller's collector in a new
        // mapper.
        source.collect(ObserveStudentMapCollector(collector))
    }
}

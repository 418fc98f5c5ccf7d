/*
 * Adapts a collector of Student values to receive StudentEntity emissions, converting each one on
 * the way.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.Student

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStudentMapCollector(
    private val downstream: FlowCollector<Student?>
) : FlowCollector<StudentEntity?> {
    override suspend fun emit(value: StudentEntity?) {
        // Null entities pass through as null rather than being mapped.
        downstream.emit(value?.toDomain())
    }
}

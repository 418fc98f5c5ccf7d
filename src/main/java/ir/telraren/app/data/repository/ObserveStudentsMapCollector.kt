/*
 * Maps each emitted StudentEntity list to domain Students and forwards it sorted by
 * PersianNameSort's student comparator.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.data.local.entity.StudentEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.Student
import ir.telraren.app.util.PersianNameSort

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveStudentsMapCollector(
    private val downstream: FlowCollector<List<Student>>
) : FlowCollector<List<StudentEntity>> {
    override suspend fun emit(value: List<StudentEntity>) {
        // Mapping runs before sorting, so the comparator compares Student objects; an empty list
        // is forwarded as empty, and sortedWith keeps equal elements in input order.
        downstream.emit(
            value.asSequence()
                .map { it.toDomain() }
                .sortedWith(PersianNameSort.studentComparator)
                .toList()
        )
    }
}

/*
 * Lets a collector of guardian domain lists accept entity lists by converting each list before
 * forwarding it downstream.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.data.mapper.toDomain
import ir.telraren.app.domain.model.Guardian
import kotlinx.coroutines.flow.FlowCollector

internal class GuardianMappingCollector(
    private val downstream: FlowCollector<List<Guardian>>
) : FlowCollector<List<GuardianEntity>> {
    /**
     * Order and size are kept, so an empty list arrives downstream as an empty list.
     */
    override suspend fun emit(value: List<GuardianEntity>) = downstream.emit(value.map { it.toDomain() })
}

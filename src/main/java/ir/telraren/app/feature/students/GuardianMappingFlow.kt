/*
 * Presents a flow of guardian entity lists as a flow of domain lists; each collection subscribes
 * to the source through GuardianMappingCollector, so mapping happens per emission.
 */
package ir.telraren.app.feature.students

import ir.telraren.app.data.local.entity.GuardianEntity
import ir.telraren.app.domain.model.Guardian
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class GuardianMappingFlow(
    private val source: Flow<List<GuardianEntity>>
) : Flow<List<Guardian>> {
    override suspend fun collect(collector: FlowCollector<List<Guardian>>) {
        source.collect(GuardianMappingCollector(collector))
    }
}

/*
 * Exposes a flow of string lists built by combining the given source flows through the coroutines
 * library's internal combine routine, which the file-level suppression makes callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.telraren.app.feature.evaluation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/** Combines the given flows into a single list of subjects. */
class SubjectsCombinedFlow(private val flowArray: Array<out Flow<*>>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Each collect call subscribes anew to every source flow.
        collector.combineInternal(flowArray, SubjectsArrayProvider(flowArray),
            SubjectsCombiner(null))
    }
}

/*
 * Flattens per-flow subject lists, drops duplicates, sorts naturally, then emits once.
 */
package ir.telraren.app.feature.evaluation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<String>>.emitSortedSubjects(
    arr: Array<List<String>>,
) {
    emit(arr.flatMap { it }.distinct().sorted())
}

/*
 * Copies each emitted class-group snapshot into the view model's state and keeps the group count
 * in step with it.
 */
package ir.telraren.app.feature.grouping

import ir.telraren.app.data.repository.PersistedClassGroups
import kotlinx.coroutines.flow.FlowCollector

private class SnapshotCollector(
    private val model: ClassGroupingViewModel,
) : FlowCollector<PersistedClassGroups?> {
    override suspend fun emit(value: PersistedClassGroups?) {
        model.snapshot.value = value
        if (value != null) {
            // A stored count of 12 becomes 10 and 1 becomes 2; a null snapshot leaves the count as
            // it was.
            model.groupCount.value = value.groupCount.coerceIn(2, 10)
        }
    }
}

/*
 * Turns a stream of DataStore preference snapshots into a stream of consumed free-trial key sets,
 * one set per snapshot.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class FreeTrialKeysFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Every snapshot is forwarded, so a change to an unrelated preference re-emits the same
        // set.
        upstream.collect(FreeTrialKeysFlowCollector(collector, preferences))
    }
}

/*
 * Reads the consumed free-trial keys from each preferences snapshot and passes them downstream,
 * sending an empty set when nothing is stored.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class FreeTrialKeysFlowCollector(private val downstream: FlowCollector<Set<String>>, private val preferences: AppPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[preferences.freeTrialConsumedKeysKey] ?: emptySet())
    }
}

/*
 * Reads the completed-tour keys set from each Preferences snapshot and emits it downstream,
 * substituting an empty set when nothing has been stored under that key yet.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TourCompletedKeysCollector(
    private val downstream: FlowCollector<Set<String>>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val keys = value[appPreferences.tourCompletedKeysKey] ?: emptySet()
        downstream.emit(keys)
    }
}

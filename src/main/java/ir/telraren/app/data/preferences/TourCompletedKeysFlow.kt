/*
 * Cold Flow<Set<String>> of completed-tour keys; each collect subscribes upstream through a new
 * TourCompletedKeysCollector, so one emission follows every Preferences snapshot.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TourCompletedKeysFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(TourCompletedKeysCollector(collector, appPreferences))
    }
}

/*
 * Cold Flow<String> of the completed tour step; collecting it subscribes to the upstream
 * Preferences flow through a fresh TourCompletedStepCollector per collect call.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TourCompletedStepFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TourCompletedStepCollector(collector, appPreferences))
    }
}

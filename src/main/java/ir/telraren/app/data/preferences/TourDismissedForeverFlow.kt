/*
 * Cold Flow<Boolean> for the tour-dismissed-forever flag; each collect wraps the caller's
 * collector in a new TourDismissedForeverCollector and subscribes to the upstream preferences.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TourDismissedForeverFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TourDismissedForeverCollector(collector, appPreferences))
    }
}

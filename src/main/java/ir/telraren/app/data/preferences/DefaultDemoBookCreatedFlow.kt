/*
 * Cold Flow<Boolean> for the demo-book-created flag; every collect call subscribes upstream anew
 * through its own DefaultDemoBookCreatedCollector, emitting once per Preferences snapshot.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultDemoBookCreatedFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DefaultDemoBookCreatedCollector(collector, appPreferences))
    }
}

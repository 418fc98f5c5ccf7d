/*
 * Exposes a flow of Int read from each Preferences snapshot, handing the per-snapshot mapping to
 * AppPushNotifiedMaxFlowCollector.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class AppPushNotifiedMaxFlow(private val upstream: Flow<Preferences>, private val preferences: AppPreferences) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    // Each collect call starts its own upstream collection.
    upstream.collect(AppPushNotifiedMaxFlowCollector(collector, preferences))
  }
}

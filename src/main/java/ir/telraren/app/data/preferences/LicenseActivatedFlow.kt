/*
 * Turns DataStore preference snapshots into a stream of license-activated flags, delegating the
 * per-snapshot read to its collector.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseActivatedFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every upstream snapshot produces one emission, so an unchanged flag can repeat.
        upstream.collect(LicenseActivatedFlowCollector(collector, preferences))
    }
}

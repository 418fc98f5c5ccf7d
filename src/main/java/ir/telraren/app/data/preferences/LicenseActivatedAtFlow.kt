/*
 * Turns DataStore preference snapshots into a stream of license activation timestamps, handing
 * each snapshot to a fresh per-collection collector.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseActivatedAtFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        // Nothing is read until collect runs, and each snapshot yields one emission, repeated
        // values included.
        upstream.collect(LicenseActivatedAtFlowCollector(collector, preferences))
    }
}

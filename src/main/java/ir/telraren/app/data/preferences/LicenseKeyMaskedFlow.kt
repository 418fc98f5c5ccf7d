/*
 * Turns DataStore preference snapshots into a stream of masked license key strings, one value per
 * snapshot.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseKeyMaskedFlow(
    private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Collection is cold: each collect call wraps the caller's collector and subscribes to
        // upstream again.
        upstream.collect(LicenseKeyMaskedFlowCollector(collector, preferences))
    }
}

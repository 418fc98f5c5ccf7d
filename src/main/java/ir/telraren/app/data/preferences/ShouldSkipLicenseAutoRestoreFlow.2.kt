/*
 * Cold Flow<Boolean> that, on each collect, subscribes to the upstream Preferences flow and hands
 * every snapshot to a new ShouldSkipLicenseAutoRestoreCollector wrapping the caller's collector.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShouldSkipLicenseAutoRestoreFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ShouldSkipLicenseAutoRestoreCollector(collector, appPreferences))
    }
}

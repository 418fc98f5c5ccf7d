/*
 * Exposes the auto-award rules JSON as a Flow<String>; each collect subscribes to the upstream
 * Preferences flow through a fresh AutoAwardRulesJsonCollector, so nothing runs until collected.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoAwardRulesJsonFlow(
    private val upstream: Flow<Preferences>,
    private val appPreferences: AppPreferences,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AutoAwardRulesJsonCollector(collector, appPreferences))
    }
}

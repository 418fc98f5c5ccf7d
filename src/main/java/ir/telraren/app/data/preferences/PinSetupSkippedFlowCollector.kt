/*
 * Turns each preferences snapshot into the PIN-setup-skipped flag, emitting false when the key is
 * absent.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PinSetupSkippedFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Snapshots that carry the same flag are emitted again, because nothing here removes
        // repeats.
        collector.emit(value[preferences.pinSetupSkippedKey] ?: false)
    }
}

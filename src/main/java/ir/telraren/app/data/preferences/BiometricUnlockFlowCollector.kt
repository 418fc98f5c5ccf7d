/*
 * Turns each preferences snapshot into the biometric unlock flag and forwards it downstream.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BiometricUnlockFlowCollector(
    private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits false, so the setting reads as off until it is stored.
        collector.emit(value[preferences.biometricUnlockKey] ?: false)
    }
}

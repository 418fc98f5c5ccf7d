/*
 * Exposes the biometric unlock setting as a Boolean flow. Each collection subscribes to the
 * preferences source and routes every snapshot through BiometricUnlockFlowCollector, which reads
 * the flag.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BiometricUnlockFlow(
    private val source: Flow<Preferences>,
    private val preferences: AppPreferences,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            BiometricUnlockFlowCollector(
                collector = collector,
                preferences = preferences,
            )
        )
    }
}

/*
 * Emits the stored masked license key for each preferences snapshot, and an empty string when the
 * key is absent.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseKeyMaskedFlowCollector(private val downstream: FlowCollector<String>, private val preferences: AppPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[preferences.licenseKeyMaskedKey] ?: "")
    }
}

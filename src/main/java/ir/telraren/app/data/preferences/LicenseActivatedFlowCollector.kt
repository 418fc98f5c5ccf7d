/*
 * Emits the stored license-activated flag for each preferences snapshot, and false when the key is
 * absent.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseActivatedFlowCollector(private val downstream: FlowCollector<Boolean>, private val preferences: AppPreferences) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[preferences.licenseActivatedKey] ?: false)
    }
}

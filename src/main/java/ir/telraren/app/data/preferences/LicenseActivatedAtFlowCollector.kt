/*
 * Passes the license activation timestamp from each preferences snapshot downstream, or null when
 * it is unusable.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class LicenseActivatedAtFlowCollector(private val downstream: FlowCollector<Long?>, private val preferences: AppPreferences) : FlowCollector<Preferences> {
    /**
     * For example, a stored 0 or -1 emits null, while a stored 42 emits 42.
     */
    override suspend fun emit(value: Preferences) {
        // A missing or non-positive timestamp is reported as null
        downstream.emit(value[preferences.licenseActivatedAtKey]?.takeIf { it > 0L })
    }
}

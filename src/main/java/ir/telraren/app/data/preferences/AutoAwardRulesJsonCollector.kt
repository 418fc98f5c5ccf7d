/*
 * Maps each Preferences snapshot to the stored auto-award rules JSON string and emits it
 * downstream, emitting an empty string when the key is absent.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoAwardRulesJsonCollector(
    private val downstream: FlowCollector<String>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val json = value[appPreferences.autoAwardRulesJsonKey] ?: ""
        downstream.emit(json)
    }
}

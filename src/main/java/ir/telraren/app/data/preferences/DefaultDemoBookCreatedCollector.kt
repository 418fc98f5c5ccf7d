/*
 * Turns each Preferences snapshot into the demo-book-created flag and emits it downstream,
 * emitting false when the key was never written, so every snapshot yields a value.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DefaultDemoBookCreatedCollector(
    private val downstream: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val created = value[appPreferences.defaultDemoBookCreatedKey] ?: false
        downstream.emit(created)
    }
}

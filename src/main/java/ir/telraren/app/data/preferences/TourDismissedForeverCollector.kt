/*
 * Maps each Preferences snapshot to the tour-dismissed-forever flag and emits it downstream,
 * emitting false whenever the key has not been stored yet.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TourDismissedForeverCollector(
    private val downstream: FlowCollector<Boolean>,
    private val appPreferences: AppPreferences,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val dismissed = value[appPreferences.tourDismissedForeverKey] ?: false
        downstream.emit(dismissed)
    }
}

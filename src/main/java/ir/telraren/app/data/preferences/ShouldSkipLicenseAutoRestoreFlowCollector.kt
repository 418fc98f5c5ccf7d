/*
 * Emits the skipLicenseAutoRestoreKey Boolean from each upstream element, treating an absent key
 * as false.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShouldSkipLicenseAutoRestoreFlowCollector(private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences) :
    FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // A non-Preferences or null element makes this cast throw.
    val prefs=value as Preferences
    val it=preferences.skipLicenseAutoRestoreKey
    val bool=prefs[it] ?: false
    collector.emit(bool)
  }
}

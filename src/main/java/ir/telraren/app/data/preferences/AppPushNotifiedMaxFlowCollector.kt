/*
 * Reads the appPushNotifiedMaxKey value from each Preferences snapshot and passes it downstream.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class AppPushNotifiedMaxFlowCollector(private val collector: FlowCollector<Int>, private val preferences: AppPreferences) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    val key = preferences.appPushNotifiedMaxKey
    // A missing key yields 0, so downstream always gets an Int.
    val notifiedMax = value[key] ?: 0
    collector.emit(notifiedMax)
  }
}

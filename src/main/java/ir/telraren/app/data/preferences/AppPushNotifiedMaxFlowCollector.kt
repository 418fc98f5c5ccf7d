package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class AppPushNotifiedMaxFlowCollector(private val collector: FlowCollector<Int>, private val preferences: AppPreferences) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Upstream must emit Preferences; any other value throws ClassCastException here.
    val prefs = value as Preferences
    val key = preferences.appPushNotifiedMaxKey
    // An absent key reads as 0.
    val notifiedMax = prefs[key] ?: 0
    collector.emit(notifiedMax)
  }
}

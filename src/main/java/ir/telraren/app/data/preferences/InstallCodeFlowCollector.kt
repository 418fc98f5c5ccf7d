/*
 * Emits the installCodeKey string from each upstream element.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class InstallCodeFlowCollector(private val collector: FlowCollector<String>,
    private val preferences: AppPreferences) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Elements must be Preferences; anything else, null included, makes this cast throw.
    val prefs=value as Preferences
    val it=preferences.installCodeKey
    val str=prefs[it] ?: ""
    collector.emit(str)
  }
}

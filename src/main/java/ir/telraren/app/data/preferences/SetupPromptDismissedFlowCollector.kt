package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class SetupPromptDismissedFlowCollector(private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
    private val bookId: String) :
    FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // The cast throws ClassCastException if upstream emits anything but Preferences.
    val prefs=value as Preferences
    // The key is derived from bookId; an unset key defaults to false.
    val dismissed=prefs[preferences.setupPromptDismissedKey(bookId)] ?: false
    collector.emit(dismissed)
  }
}

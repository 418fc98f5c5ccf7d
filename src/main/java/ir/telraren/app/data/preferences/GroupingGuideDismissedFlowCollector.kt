package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class GroupingGuideDismissedFlowCollector(
  private val collector: FlowCollector<Boolean>,
  private val preferences: AppPreferences,
  private val bookId: String
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Upstream must emit Preferences, otherwise this cast throws ClassCastException.
    val prefs = value as Preferences
    val key = preferences.groupingGuideDismissedKey(bookId)
    // A book never marked dismissed reads as false; repeated equal values are still emitted.
    val dismissed = prefs[key] ?: false
    collector.emit(dismissed)
  }
}

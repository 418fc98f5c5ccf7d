/*
 * Maps each Preferences snapshot to the Boolean stored under the key AppPreferences builds for
 * bookId, and emits it downstream.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class GroupingGuideDismissedFlowCollector(
  private val collector: FlowCollector<Boolean>,
  private val preferences: AppPreferences,
  private val bookId: String
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    val key = preferences.groupingGuideDismissedKey(bookId)
    // An absent key reads as false.
    val dismissed = value[key] ?: false
    collector.emit(dismissed)
  }
}

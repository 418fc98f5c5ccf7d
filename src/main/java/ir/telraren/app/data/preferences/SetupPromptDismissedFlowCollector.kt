/*
 * Emits, for each Preferences snapshot, the Boolean stored under the key AppPreferences derives
 * from bookId.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class SetupPromptDismissedFlowCollector(private val collector: FlowCollector<Boolean>,
    private val preferences: AppPreferences,
    private val bookId: String) :
    FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // The key is rebuilt for every snapshot; an absent key reads as false.
    val dismissed=value[preferences.setupPromptDismissedKey(bookId)] ?: false
    collector.emit(dismissed)
  }
}

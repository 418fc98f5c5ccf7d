/*
 * Exposes a per-book Boolean flow over Preferences snapshots, with
 * SetupPromptDismissedFlowCollector mapping them for the bookId given here.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SetupPromptDismissedFlow(private val upstream: Flow<Preferences>,
    private val preferences: AppPreferences,
    private val bookId: String) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect builds a fresh collector.
    upstream.collect(SetupPromptDismissedFlowCollector(collector,preferences,bookId))
  }
}

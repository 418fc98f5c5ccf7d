/*
 * Exposes a per-book Boolean flow over Preferences snapshots, passing bookId to
 * GroupingGuideDismissedFlowCollector, which maps each snapshot.
 */
package ir.telraren.app.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class GroupingGuideDismissedFlow(
  private val upstream: Flow<Preferences>,
  private val preferences: AppPreferences,
  private val bookId: String
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // The same bookId is used for every collection of this instance.
    upstream.collect(GroupingGuideDismissedFlowCollector(collector, preferences, bookId))
  }
}

package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the setup-prompt flag for one bookId, once per upstream emission.
 */
public class SetupPromptDismissedFlow(private val upstream: Flow<Any?>,
    private val preferences: AppPreferences,
    private val bookId: String) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(SetupPromptDismissedFlowCollector(collector,preferences,bookId))
  }
}

/*
 * Exposes a String flow over an untyped upstream through InstallCodeFlowCollector.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class InstallCodeFlow(private val upstream: Flow<Any?>,
    private val preferences: AppPreferences) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Upstream elements must be Preferences, because the collector casts them.
    upstream.collect(InstallCodeFlowCollector(collector,preferences))
  }
}

/*
 * Exposes a Boolean flow over an untyped upstream, mapping each element through
 * ShouldSkipLicenseAutoRestoreFlowCollector.
 */
package ir.telraren.app.data.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ShouldSkipLicenseAutoRestoreFlow(private val upstream: Flow<Any?>,
    private val preferences: AppPreferences) :
    Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Upstream elements must be Preferences.
    upstream.collect(ShouldSkipLicenseAutoRestoreFlowCollector(collector,preferences))
  }
}

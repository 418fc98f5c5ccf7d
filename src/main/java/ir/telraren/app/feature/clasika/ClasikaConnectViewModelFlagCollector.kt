/*
 * Copies each Boolean a collected flow emits into the model's UI state as isSupportExporting,
 * keeping every other field unchanged.
 */
package ir.telraren.app.feature.clasika

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ClasikaConnectViewModelFlagCollector(
    private val model: ClasikaConnectViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._uiState.update {
            it.copy(isSupportExporting = value)
        }
    }
}

/*
 * Copies each profile a collected flow emits into the model's UI state, so a null emission leaves
 * the state's profile null.
 */
package ir.telraren.app.feature.clasika

import ir.telraren.app.data.clasika.ClasikaAccountProfile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ClasikaConnectViewModelProfileCollector(
    private val model: ClasikaConnectViewModel
) : FlowCollector<ClasikaAccountProfile?> {
    override suspend fun emit(profile: ClasikaAccountProfile?) {
        model._uiState.update {
            it.copy(profile = profile)
        }
    }
}

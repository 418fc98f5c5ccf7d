/*
 * Loads intake metadata and intake forms through sessionRepository and folds the results into
 * _uiState, raising loading flags before each request so the screen can show progress.
 */
package ir.telraren.app.feature.clasika

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun ClasikaConnectViewModel.loadIntakeMeta(silent: Boolean) {
    if (!silent) {
        _uiState.update { it.copy(isMetaLoading = true) }
    }
    applyIntakeMeta(sessionRepository.intakeMeta(), silent)
}

internal suspend fun ClasikaConnectViewModel.loadPickerData(
    includeForms: Boolean,
    includeMeta: Boolean
) {
    if (includeForms) {
        _uiState.update { it.copy(formsError = null, isFormsLoading = true) }
    }
    // The meta loading flag is raised only while grades are still empty, so a refresh over
    // existing grades runs without it.
    if (includeMeta && _uiState.value.grades.isEmpty()) {
        _uiState.update { it.copy(isMetaLoading = true) }
    }
    coroutineScope {
        // Both requests run concurrently, and a request that was not asked for yields null, so its
        // result is never applied.
        val formsDeferred = async {
            if (includeForms) sessionRepository.listIntakeForms() else null
        }
        val metaDeferred = async {
            if (includeMeta) sessionRepository.intakeMeta() else null
        }
        // Both requests finish before either result is applied.
        val formsResult = formsDeferred.await()
        val metaResult = metaDeferred.await()
        formsResult?.let { applyFormsResult(it) }
        metaResult?.let { applyIntakeMeta(it, silent = true) }
    }
}

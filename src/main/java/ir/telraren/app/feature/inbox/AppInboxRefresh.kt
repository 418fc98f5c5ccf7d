package ir.telraren.app.feature.inbox

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ir.telraren.app.data.license.AppInboxDto
import kotlinx.coroutines.launch

/** Refreshes the inbox from the server; a failure is shown only when no message is available. */
internal suspend fun refreshAppInboxState(
    loading: androidx.compose.runtime.MutableState<Boolean>,
    loadFailed: androidx.compose.runtime.MutableState<Boolean>,
    viewModel: AppInboxViewModel,
    message: State<AppInboxDto?>,
) {
    loading.value = true
    // Clear an earlier failure so a retry does not keep showing the error.
    loadFailed.value = false
    // A thrown exception counts as a failed refresh, same as a false result.
    val ok = runCatching { viewModel.refreshFromServer() }.getOrDefault(false)
    loading.value = false
    if (!ok && message.value == null) {
        loadFailed.value = true
    }
}

/** Acknowledges the shown message, then closes the menu (the lightbox's order for every dismissal). */
internal fun appInboxLightboxDismiss(
    scope: kotlinx.coroutines.CoroutineScope,
    viewModel: AppInboxViewModel,
    message: State<AppInboxDto?>,
) {
    scope.launch {
        message.value?.let { runCatching { viewModel.acknowledge(it.id) } }
        viewModel.closeMenu()
    }
}

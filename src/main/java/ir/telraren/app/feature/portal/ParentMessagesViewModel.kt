/*
 * Holds the parent-message screen state in one state flow and drives its portal calls. A collector
 * on the session's connection flag copies it into state and reloads whenever it turns true.
 * Reload, reply and close each read the current session token, call the portal client and fold the
 * result into state. Replies and closes reload the list only on success, and a generation counter
 * lets only the newest reload write its messages.
 */
package ir.telraren.app.feature.portal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import ir.telraren.app.data.portal.PortalSyncApiClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ParentMessagesViewModel @Inject constructor(
    private val sessionRepository: ClasikaSessionRepository,
    private val api: PortalSyncApiClient,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ParentMessagesUiState())
    val uiState: StateFlow<ParentMessagesUiState> = _uiState.asStateFlow()

    /**
     * Bumped by every refresh; a reload whose captured value no longer matches drops its result.
     */
    private var refreshGeneration = 0

    init {
        viewModelScope.launch {
            // Each emission updates connected; false leaves the current messages in place and
            // triggers no reload.
            sessionRepository.isConnected.collect { connected ->
                _uiState.update {
                    it.copy(
                        connected = connected,
                    )
                }
                if (connected) refresh()
            }
        }
    }

    fun setFilter(status: String) {
        _uiState.update { it.copy(statusFilter = status) }
        // The reload reads statusFilter from state, so it sees the filter set just above.
        refresh()
    }

    fun setReplyDraft(id: Int, text: String) {
        // Adding the pair replaces any earlier draft for the same id.
        _uiState.update {
            it.copy(
                replyDrafts = it.replyDrafts + (id to text),
            )
        }
    }

    fun refresh() {
        // Taken before launching, so call order decides which reload wins: if A gets 1 and B gets
        // 2 but A's listing returns last, A sees 1 ≠ 2 and discards it.
        val generation = ++refreshGeneration
        viewModelScope.launch {
            // Returns before isLoading is set, so only the error changes.
            if (!_uiState.value.connected) {
                _uiState.update {
                    it.copy(
                        error = "ابتدا به کلاسیکا متصل شوید.",
                    )
                }
                return@launch
            }
            _uiState.update { it.copy(isLoading = true, error = null) }
            val token = sessionRepository.sessionToken.first()
            // A null or blank token clears loading and reports an expired session.
            if (token.isNullOrBlank()) {
                _uiState.update { it.copy(error = "نشست منقضی شده است.", isLoading = false) }
                return@launch
            }
            val result = api.listMessages(
                sessionToken = token,
                status = _uiState.value.statusFilter,
            )
            // Only the newest reload may apply its result.
            if (generation != refreshGeneration) return@launch
            _uiState.update {
                // info is set only when a successful listing comes back empty; otherwise it is
                // cleared.
                it.copy(
                    isLoading = false,
                    messages = result.messages,
                    error = if (result.ok) null else result.message,
                    info = if (result.ok && result.messages.isEmpty()) "پیامی نیست." else null,
                )
            }
        }
    }

    fun reply(id: Int) {
        viewModelScope.launch {
            // A missing draft becomes an empty string and is rejected as blank.
            val text = _uiState.value.replyDrafts[id].orEmpty().trim()
            if (text.isBlank()) {
                _uiState.update { it.copy(error = "متن پاسخ را بنویسید.") }
                return@launch
            }
            // With no token the call ends without any message.
            val token = sessionRepository.sessionToken.first() ?: return@launch
            // Holds the id of the message being acted on; reset to null once the call returns.
            _uiState.update { it.copy(isSubmitting = id, error = null) }
            val result = api.replyMessage(token, id, text)
            _uiState.update {
                // info takes the server message whether or not the call succeeded.
                it.copy(
                    isSubmitting = null,
                    error = if (result.ok) null else result.message,
                    info = result.message,
                )
            }
            if (result.ok) refresh()
        }
    }

    fun close(id: Int) {
        viewModelScope.launch {
            // Same flow as reply, without a draft.
            val token = sessionRepository.sessionToken.first() ?: return@launch
            _uiState.update { it.copy(isSubmitting = id, error = null) }
            val result = api.closeMessage(token, id)
            _uiState.update {
                it.copy(
                    isSubmitting = null,
                    error = if (result.ok) null else result.message,
                    info = result.message,
                )
            }
            if (result.ok) refresh()
        }
    }
}

/*
 * Drives an account web panel through one UI state. It mirrors the repository's connection flag
 * into that state and, when connected, asks the repository for a handoff URL, so the phase moves
 * through LOADING_HANDOFF to WEB or ERROR. open shows the panel, dismiss hides and resets it, and
 * the init collector starts a handoff by itself when a connection appears while the panel is
 * visible.
 */
package ir.telraren.app.feature.clasika

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.telraren.app.data.clasika.ClasikaSessionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountWebViewModel @Inject constructor(
    private val sessionRepository: ClasikaSessionRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AccountWebUiState())
    val uiState: StateFlow<AccountWebUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            sessionRepository.isConnected.collect { connected ->
                val wasConnected = _uiState.value.connected
                // wasConnected is read before this update so the check below catches only a
                // false-to-true change: with the panel visible, emissions true, true start one
                // handoff, not two.
                _uiState.update { state ->
                    state.copy(connected = connected)
                }
                // اگر اتصال تازه برقرار شد و بازشو باز است، آدرس ورود گرفته شود
                if (_uiState.value.visible && connected && !wasConnected) {
                    requestHandoff()
                }
            }
        }
    }

    fun open() {
        _uiState.update {
            it.copy(
                visible = true,
                errorMessage = null,
                url = null,
            )
        }
        // The url is cleared above first, so a link from an earlier session never shows while a
        // new one loads; without a connection the panel waits in CONNECT.
        if (_uiState.value.connected) {
            requestHandoff()
        } else {
            _uiState.update { it.copy(phase = AccountWebPhase.CONNECT) }
        }
    }

    fun dismiss() {
        _uiState.update {
            it.copy(
                visible = false,
                phase = AccountWebPhase.CONNECT,
                loading = false,
                errorMessage = null,
                url = null,
            )
        }
    }

    fun requestHandoff() {
        // Without this guard a handoff could be requested while disconnected; instead the phase
        // falls back to CONNECT and no request is made.
        if (!_uiState.value.connected) {
            _uiState.update { it.copy(phase = AccountWebPhase.CONNECT) }
            return
        }
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    phase = AccountWebPhase.LOADING_HANDOFF,
                    loading = true,
                    errorMessage = null,
                    url = null,
                )
            }
            val result = sessionRepository.webHandoffAccount()
            // Success needs both ok and a URL with non-whitespace text, and the URL is stored
            // trimmed.
            if (result.ok && result.handoffUrl.isNotBlank()) {
                _uiState.update {
                    it.copy(
                        phase = AccountWebPhase.WEB,
                        loading = false,
                        url = result.handoffUrl.trim(),
                        errorMessage = null,
                    )
                }
            } else {
                // On failure url stays null from the loading step, and a blank repository message
                // is replaced by the fixed fallback text.
                _uiState.update {
                    it.copy(
                        phase = AccountWebPhase.ERROR,
                        loading = false,
                        errorMessage = result.message.ifBlank { "ورود به حساب کاربری ناموفق بود." },
                    )
                }
            }
        }
    }
}

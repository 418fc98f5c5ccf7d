/*
 * Immutable account web pane state; defaults are hidden, CONNECT phase, not connected, no URL or
 * error.
 */
package ir.telraren.app.feature.clasika

data class AccountWebUiState(
    val visible: Boolean = false,
    val phase: AccountWebPhase = AccountWebPhase.CONNECT,
    val connected: Boolean = false,
    val url: String? = null,
    val loading: Boolean = false,
    val errorMessage: String? = null,
)

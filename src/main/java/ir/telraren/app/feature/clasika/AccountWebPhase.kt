/*
 * Steps the account web pane moves through, kept in AccountWebUiState.phase.
 */
package ir.telraren.app.feature.clasika

enum class AccountWebPhase { CONNECT, LOADING_HANDOFF, WEB, ERROR }

/*
 * Sports screen state; a null activeTournament makes the tournament card show a hint.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballTournament

data class SportsUiState(
    val activeTournament: FootballTournament? = null,
)

/*
 * Holds the sport archive screen state, starting as football with no leagues, no pending delete
 * and no deletion running.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballTournament
import ir.telraren.app.domain.model.SportType

data class SportArchiveUiState(
    val sportType: SportType = SportType.FOOTBALL,
    val leagues: List<SportLeagueItem> = emptyList(),
    val pendingDelete: FootballTournament? = null,
    val deleteInProgress: Boolean = false
)

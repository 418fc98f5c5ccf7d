/*
 * Holds the state of a football league screen: the tournament, its teams, bracket rounds, matches,
 * standings, scorers and events, plus a loading flag and champion name. Every field has a default,
 * so the no-argument instance is an empty state with isLoading true.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballMatch
import ir.telraren.app.data.repository.FootballMatchEvent
import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.data.repository.FootballTournament
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.sports.LeagueStanding
import ir.telraren.app.domain.sports.ScorerRow

/**
 * Each entry in rounds pairs a round label with that round's BracketMatchUi list, kept in list
 * order.
 */
data class FootballLeagueUiState(
    val tournament: FootballTournament? = null,
    val sportType: SportType = SportType.FOOTBALL,
    val teams: List<FootballTeam> = emptyList(),
    val rounds: List<Pair<String, List<BracketMatchUi>>> = emptyList(),
    val allMatches: List<FootballMatch> = emptyList(),
    val championName: String? = null,
    val isLoading: Boolean = true,
    val standings: List<LeagueStanding> = emptyList(),
    val scorers: List<ScorerRow> = emptyList(),
    val events: List<FootballMatchEvent> = emptyList(),
    val selectedMatches: List<FootballMatch> = emptyList(),
    val formatLabel: String = "لیگ حذفی"
)

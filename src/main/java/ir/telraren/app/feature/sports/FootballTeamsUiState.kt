/*
 * Holds everything the football teams screen shows in one immutable snapshot, including the
 * tournament, the teams, the student pool, team settings, and the loading, error and
 * league-created flags.
 */
package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballTeam
import ir.telraren.app.data.repository.FootballTournament
import ir.telraren.app.domain.model.SportType
import ir.telraren.app.domain.model.Student

/**
 * Defaults describe the first frame: isLoading starts true, there is no tournament, and there are
 * 4 teams of 5 players in knockout format.
 */
data class FootballTeamsUiState(
    val tournament: FootballTournament? = null,
    val teams: List<FootballTeam> = emptyList(),
    val allStudents: List<Student> = emptyList(),
    val sportType: SportType = SportType.FOOTBALL,
    val teamCount: Int = 4,
    val playersPerTeam: Int = 5,
    val studentCount: Int = 0,
    val isLoading: Boolean = true,
    val leagueCreated: Boolean = false,
    val errorMessage: String? = null,
    val format: String = "KNOCKOUT",
    val leagueName: String = ""
)

/*
 * Immutable aggregate of one tournament with its teams and matches, plus events that default to
 * empty.
 */
package ir.telraren.app.data.repository

data class FootballTournamentDetail(
    val tournament: FootballTournament,
    val teams: List<FootballTeam>,
    val matches: List<FootballMatch>,
    val events: List<FootballMatchEvent> = emptyList(),
)

package ir.telraren.app.feature.sports

import ir.telraren.app.data.repository.FootballTournament

/**
 * Overview item for a single league in the sport archive.
 */
data class SportLeagueItem(
    val tournament: FootballTournament,
    val createdAtLabel: String,
    /** Name of the champion team (resolved from championTeamId) */
    val championName: String?,
)

/*
 * Immutable tournament record of class book, sport, team and player counts, status and a nullable
 * champion team id, with name and format defaulting to empty and KNOCKOUT.
 */
package ir.telraren.app.data.repository

data class FootballTournament(
    val id: String,
    val classBookId: String,
    val sportType: String,
    val teamCount: Int,
    val playersPerTeam: Int,
    val status: String,
    val championTeamId: String?,
    val createdAtEpoch: Long,
    val name: String = "",
    val format: String = "KNOCKOUT",
)

/*
 * Records a class book's tournament: team count, players per team, status, a nullable champion
 * team id and a defaulted sport type and format.
 */
package ir.telraren.app.data.local.entity

data class FootballTournamentEntity(
    val id: String,
    val classBookId: String,
    val sportType: String = "FOOTBALL",
    val teamCount: Int,
    val playersPerTeam: Int,
    val status: String,
    val championTeamId: String?,
    val createdAtEpoch: Long,
    val name: String = "",
    val format: String = "KNOCKOUT",
)

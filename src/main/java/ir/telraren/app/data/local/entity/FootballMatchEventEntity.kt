/*
 * Logs one typed event in a match for a team, optionally naming a student or member.
 */
package ir.telraren.app.data.local.entity

data class FootballMatchEventEntity(
    val id: String,
    val tournamentId: String,
    val matchId: String,
    val teamId: String,
    val studentId: String?,
    val memberId: String?,
    val eventType: String,
    val value: Int = 1,
    val createdAtEpoch: Long,
)

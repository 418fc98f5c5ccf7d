/*
 * Records one tournament match placed by round and match index, with optional teams, an optional
 * winner and links to two feeder matches.
 */
package ir.telraren.app.data.local.entity

/**
 * Scores and timestamps default to zero, and status defaults to SCHEDULED.
 */
data class FootballMatchEntity(
    val id: String,
    val tournamentId: String,
    val roundIndex: Int,
    val matchIndex: Int,
    val team1Id: String?,
    val team2Id: String?,
    val winnerTeamId: String?,
    val feederMatch1Id: String?,
    val feederMatch2Id: String?,
    val team1Score: Int = 0,
    val team2Score: Int = 0,
    val extraJson: String = "",
    val matchStatus: String = "SCHEDULED",
    val startedAtEpoch: Long = 0L,
    val finishedAtEpoch: Long = 0L,
)

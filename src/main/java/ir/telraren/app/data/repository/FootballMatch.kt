/*
 * Immutable match record compared by its fields; team, winner and feeder ids may be null, scores
 * and timestamps default to zero, and status defaults to SCHEDULED.
 */
package ir.telraren.app.data.repository

data class FootballMatch(
    val id: String,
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
    val startedAtEpoch: Long = 0,
    val finishedAtEpoch: Long = 0
)

/*
 * Holds one match for backup serialization, identified by id and tournamentId, placed by
 * roundIndex and matchIndex, with nullable team, winner and feeder references.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * When fields with defaults are missing from the input, kotlinx.serialization decodes them as zero
 * scores, an empty extraJson, SCHEDULED status and zero epochs.
 */
@Serializable
data class BackupFootballMatch(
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

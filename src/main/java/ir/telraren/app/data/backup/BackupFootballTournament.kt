/*
 * Serializable backup snapshot of a tournament: team count and size, status, a nullable champion
 * team id and creation epoch time.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Defaults on the last three fields let decoding succeed when those keys are missing.
 */
@Serializable
data class BackupFootballTournament(
    val id: String,
    val teamCount: Int,
    val playersPerTeam: Int,
    val status: String,
    val championTeamId: String?,
    val createdAtEpoch: Long,
    val sportType: String = "FOOTBALL",
    val name: String = "",
    val format: String = "KNOCKOUT"
)

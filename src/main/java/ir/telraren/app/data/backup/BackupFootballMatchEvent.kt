/*
 * Holds one match event as a kotlinx-serializable record tied to a tournament, match and team.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; a missing value becomes 1.
 */
@Serializable
data class BackupFootballMatchEvent(
    val id: String,
    val tournamentId: String,
    val matchId: String,
    val teamId: String,
    val studentId: String? = null,
    val memberId: String? = null,
    val eventType: String,
    val value: Int = 1,
    val createdAtEpoch: Long
)

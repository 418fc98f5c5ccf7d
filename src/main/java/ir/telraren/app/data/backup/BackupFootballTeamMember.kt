/*
 * Serializable backup record linking a student to a team; displayName falls back to empty when
 * absent.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupFootballTeamMember(
    val id: String,
    val teamId: String,
    val studentId: String,
    val displayName: String = ""
)

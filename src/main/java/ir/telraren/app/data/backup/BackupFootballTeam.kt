/*
 * Holds one tournament's football team as a kotlinx-serializable backup record.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupFootballTeam(
    val id: String,
    val tournamentId: String,
    val name: String,
    val sortOrder: Int,
)

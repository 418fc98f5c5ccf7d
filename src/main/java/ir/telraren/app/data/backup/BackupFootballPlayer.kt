package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

// ── Football backup models ───────────────────────────────────────────────────

@Serializable
data class BackupFootballPlayer(
    val id: String,
    val studentId: String,
    val position: String?,
    val goals: Int,
    val assists: Int,
)

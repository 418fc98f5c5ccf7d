/*
 * Serializable lottery winner record; studentId may be null, but studentName is always stored.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupLotteryWinner(
    val id: String,
    val studentId: String?,
    val studentName: String,
    val title: String,
    val dateIso: String,
    val createdAtEpoch: Long,
)

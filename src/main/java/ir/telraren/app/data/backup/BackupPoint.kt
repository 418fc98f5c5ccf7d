/*
 * Serializable points record; studentId is required here, and points is a signed Int.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupPoint(
    val id: String,
    val studentId: String,
    val title: String,
    val points: Int,
    val createdAtEpoch: Long,
)

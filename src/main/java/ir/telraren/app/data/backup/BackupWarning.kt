/*
 * Serializable warning record keyed by studentId; note may be absent and warningCount defaults to
 * one.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupWarning(
    val id: String,
    val studentId: String,
    val title: String,
    val note: String? = null,
    val warningCount: Int = 1,
    val createdAtEpoch: Long,
)

/*
 * Serializable status of one budget item key; note is nullable but has no default.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupBudgetProgress(
    val id: String,
    val itemKey: String,
    val status: String,
    val note: String?,
    val updatedAtEpoch: Long
)

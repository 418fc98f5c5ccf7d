/*
 * Serializable record of one portfolio export: its file name, path, creation epoch and item count.
 */
package ir.telraren.app.data.preferences

import kotlinx.serialization.Serializable

@Serializable
data class PortfolioExportRecord(
    val id: String,
    val fileName: String,
    val filePath: String,
    val createdAtEpoch: Long,
    val itemCount: Int,
)

/*
 * Holds a backup's book and student counts, export time and version.
 */
package ir.telraren.app.data.repository

data class BackupPreview(
    val bookCount: Int,
    val studentCount: Int,
    val exportedAtEpoch: Long,
    val version: Int
)

/*
 * Describes a backup's serialized top-level shape: format version, export time, optional checksum,
 * books and global reminders.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Input missing version, checksum or globalReminders still decodes, using 6, null and an empty
 * list.
 */
@Serializable
data class BackupFile(
    val version: Int = 6,
    val exportedAtEpoch: Long,
    val checksum: String? = null,
    val books: List<BackupBook>,
    val globalReminders: List<BackupReminder> = emptyList()
)

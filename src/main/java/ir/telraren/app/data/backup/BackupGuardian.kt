/*
 * Holds one guardian's details as a record that kotlinx serialization can read and write for
 * backups.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Missing phone, job or notes fields decode to their null defaults.
 */
@Serializable
data class BackupGuardian(
    val id: String,
    val type: String,
    val fullName: String,
    val phone: String? = null,
    val job: String? = null,
    val notes: String? = null
)

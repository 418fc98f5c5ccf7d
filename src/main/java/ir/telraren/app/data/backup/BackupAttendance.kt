/*
 * Serializable attendance entry for a student and date; note and eventTime default to null.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupAttendance(
    val id: String,
    val studentId: String,
    val dateIso: String,
    val status: String,
    val note: String? = null,
    val eventTime: String? = null
)

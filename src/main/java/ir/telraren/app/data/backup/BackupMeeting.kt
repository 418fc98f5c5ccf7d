/*
 * Holds one meeting record as a flat serializable snapshot for backup files, with every field
 * stored as plain strings, numbers or nulls.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, and properties given a null default may be
 * absent from decoded input.
 */
@Serializable
data class BackupMeeting(
    val id: String,
    val type: String,
    val title: String,
    val description: String?,
    val dateIso: String,
    val timeLabel: String,
    val status: String,
    val topic: String?,
    val attendeeCount: Int?,
    val studentId: String? = null,
    val studentName: String?,
    val parentName: String?,
    val guardianType: String? = null,
    val followUpPerson: String?,
    val agenda: String? = null,
    val resolutions: String? = null,
    val absentParents: String? = null,
    val attendeesText: String? = null,
    val note: String?,
    val createdAtEpoch: Long
)

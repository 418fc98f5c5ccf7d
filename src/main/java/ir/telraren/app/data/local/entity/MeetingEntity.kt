/*
 * Holds one meeting tied to a class book through classBookId, with its date as an ISO string and
 * its time as a separate label.
 */
package ir.telraren.app.data.local.entity

/**
 * Nullable fields without a default must still be passed, even as null.
 */
data class MeetingEntity(
    val id: String,
    val classBookId: String,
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

/*
 * Immutable record of one meeting in a class book, categorised by MeetingType and tracked by
 * MeetingStatus; most detail fields are nullable.
 */
package ir.telraren.app.domain.model

data class Meeting(
    val id: String,
    val classBookId: String,
    val type: MeetingType,
    val title: String,
    val description: String?,
    val dateIso: String,
    val timeLabel: String,
    val status: MeetingStatus,
    val topic: String?,
    val attendeeCount: Int?,
    val studentId: String?,
    val studentName: String?,
    val parentName: String?,
    val guardianType: String?,
    val followUpPerson: String?,
    val agenda: String?,
    val resolutions: String?,
    val absentParents: String?,
    val attendeesText: String?,
    val note: String?,
    val createdAtEpoch: Long
) {
    /**
     * True only for DONE; UPCOMING and NEEDS_FOLLOWUP both count as not held.
     */
    val isHeld: Boolean
        get() = status == MeetingStatus.DONE
}

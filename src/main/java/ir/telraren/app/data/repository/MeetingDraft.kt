/*
 * Holds the fields for creating or editing one meeting. Only type, topic and dateIso must be
 * given. The other fields default to null, except timeLabel and isHeld, which is false.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.MeetingType

data class MeetingDraft(
    val type: MeetingType,
    val topic: String,
    val dateIso: String,
    val timeLabel: String = "۱۰:۰۰",
    val agenda: String? = null,
    val resolutions: String? = null,
    val absentParents: String? = null,
    val attendeesText: String? = null,
    val followUpPerson: String? = null,
    val studentId: String? = null,
    val studentName: String? = null,
    val parentName: String? = null,
    val guardianType: String? = null,
    val note: String? = null,
    val description: String? = null,
    val isHeld: Boolean = false
)

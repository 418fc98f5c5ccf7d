/*
 * Holds optional meeting completion fields, each null until set.
 */
package ir.telraren.app.data.repository

data class MeetingCompletionDraft(
    val agenda: String? = null,
    val resolutions: String? = null,
    val absentParents: String? = null,
    val attendeesText: String? = null,
    val followUpPerson: String? = null,
    val note: String? = null,
    val description: String? = null,
)

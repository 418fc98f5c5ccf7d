/*
 * Carries one homework record as a serializable value, with its dates stored as strings and its
 * creation time stored as a Long.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization fills in the defaults on the last four properties when those keys are
 * absent from the input.
 */
@Serializable
data class BackupHomework(
    val id: String,
    val subjectName: String,
    val title: String,
    val description: String?,
    val assignedDateIso: String,
    val dueDateIso: String,
    val reviewDateIso: String?,
    val createdAtEpoch: Long,
    val assigneeMode: String = "ALL",
    val assigneeIdsCsv: String = "",
    val assigneeLabel: String = "همه کلاس",
    val evaluationType: String = "COMPLETION",
)

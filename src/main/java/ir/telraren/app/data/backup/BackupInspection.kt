/*
 * Holds one inspection record as a kotlinx-serializable value, keeping dates and the checklist and
 * summary payloads as plain strings and timestamps as Long values.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires every key, including the nullable ones, unless the
 * Json configuration relaxes this.
 */
@Serializable
data class BackupInspection(
    val id: String,
    val periodType: String,
    val periodLabel: String,
    val startDateIso: String,
    val endDateIso: String,
    val inspectorName: String,
    val checklistJson: String,
    val teachingStyle: String?,
    val teachingFeedback: String?,
    val participationNote: String?,
    val overallFeedback: String?,
    val formApproved: Boolean,
    val summaryJson: String,
    val createdAtEpoch: Long,
    val finalizedAtEpoch: Long
)

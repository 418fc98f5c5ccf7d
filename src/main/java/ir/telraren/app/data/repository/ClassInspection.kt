/*
 * Immutable record of one class inspection for a class book: its period, date strings, inspector,
 * checklist results, optional notes, approval flag and summary.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.InspectionPeriodType
import ir.telraren.app.domain.model.InspectionTeachingStyle

/**
 * As a data class, equals, hashCode and copy cover every field, including the checklist map.
 */
data class ClassInspection(
    val id: String,
    val classBookId: String,
    val periodType: InspectionPeriodType,
    val periodLabel: String,
    val startDateIso: String,
    val endDateIso: String,
    val inspectorName: String,
    val checklist: Map<String, Boolean>,
    val teachingStyle: InspectionTeachingStyle?,
    val teachingFeedback: String?,
    val participationNote: String?,
    val overallFeedback: String?,
    val formApproved: Boolean,
    val summary: InspectionSummaryPayload,
    val createdAtEpoch: Long,
    val finalizedAtEpoch: Long
)

/*
 * Defines the Room table class_inspections, one row per inspection of a class book, with the
 * checklist and the summary stored as JSON text that callers must encode and decode themselves.
 */
package ir.telraren.app.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The cascading foreign key removes a class book's inspections when that class book row is
 * deleted, and the three indexes support filtering by class book, approval flag and creation time.
 */
@Entity(
    tableName = "class_inspections",
    foreignKeys = [ForeignKey(
        entity = ClassBookEntity::class,
        parentColumns = ["id"],
        childColumns = ["classBookId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("classBookId"), Index("formApproved"), Index("createdAtEpoch")],
)
data class InspectionEntity(
    @PrimaryKey val id: String,
    val classBookId: String,
    val periodType: String,
    val periodLabel: String,
    val startDateIso: String,
    val endDateIso: String,
    val inspectorName: String,
    // Checklist responses serialized as JSON.
    val checklistJson: String,
    val teachingStyle: String?,
    val teachingFeedback: String?,
    val participationNote: String?,
    val overallFeedback: String?,
    val formApproved: Boolean,
    // Summary values serialized as JSON.
    val summaryJson: String,
    val createdAtEpoch: Long,
    val finalizedAtEpoch: Long,
)

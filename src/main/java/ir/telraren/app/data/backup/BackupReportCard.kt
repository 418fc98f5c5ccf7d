/*
 * A flat record of one report card that kotlinx.serialization can encode and decode for backups.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

/**
 * Only teacherNote accepts null; every field lacks a default value.
 */
@Serializable
data class BackupReportCard(
    val id: String,
    val studentId: String,
    val periodType: String,
    val title: String,
    val startDateIso: String,
    val endDateIso: String,
    val monthKeysCsv: String,
    val teacherNote: String?,
    val isFinalized: Boolean,
    val createdAtEpoch: Long,
    val updatedAtEpoch: Long
)

/*
 * Holds one student's report card in a class book for a period between two ISO dates, with a
 * finalized flag and created and updated times.
 */
package ir.telraren.app.data.local.entity

data class ReportCardEntity(
    val id: String,
    val classBookId: String,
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

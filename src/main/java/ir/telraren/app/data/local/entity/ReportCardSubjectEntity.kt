/*
 * Holds one subject row of a report card: its autoLevel, an optional overrideLevel, a sort
 * position and optional teacher feedback, which defaults to null.
 */
package ir.telraren.app.data.local.entity

data class ReportCardSubjectEntity(
    val id: String,
    val reportCardId: String,
    val subjectName: String,
    val autoLevel: String,
    val overrideLevel: String?,
    val sortOrder: Int,
    val teacherFeedback: String? = null
)

/*
 * Serializable backup row for one report card subject; overrideLevel may be null, and a missing
 * teacherFeedback decodes as null.
 */
package ir.telraren.app.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class BackupReportCardSubject(
    val id: String,
    val reportCardId: String,
    val subjectName: String,
    val autoLevel: String,
    val overrideLevel: String?,
    val sortOrder: Int,
    val teacherFeedback: String? = null
)

/*
 * Immutable record of one student's work in a subject, holding photo URI strings, optional
 * feedback, a score and its media type.
 */
package ir.telraren.app.data.repository

import ir.telraren.app.domain.model.LessonPlanMediaType

data class StudentWorkItem(
    val id: String,
    val studentId: String,
    val subjectName: String,
    val title: String,
    val photoUri: String,
    val photoUris: List<String>,
    val feedback: String?,
    val score: Int,
    val mediaType: LessonPlanMediaType,
    val createdAtEpoch: Long
)

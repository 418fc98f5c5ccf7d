/*
 * Holds a subject name paired with an integer hour count, compared by value.
 */
package ir.telraren.app.domain.model

data class SubjectHours(
    val subjectName: String,
    val weeklyHours: Int
)

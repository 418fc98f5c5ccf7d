/*
 * Immutable value holding a student's id, full name, optional national id and active flag.
 */
package ir.telraren.app.feature.students

data class DuplicatePrompt(
    val studentId: String,
    val fullName: String,
    val nationalId: String?,
    val isActive: Boolean
)

/*
 * Stores a student's guardian: type and name are required; job, phone and notes may be null.
 */
package ir.telraren.app.data.local.entity

data class GuardianEntity(
    val id: String,
    val studentId: String,
    val type: String,
    val fullName: String,
    val job: String?,
    val phone: String?,
    val notes: String?,
)

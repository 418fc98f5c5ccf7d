/*
 * Guardian record tied to a student by studentId, where job, phone and notes are optional.
 */
package ir.telraren.app.domain.model

data class Guardian(
    val id: String,
    val studentId: String,
    val type: GuardianType,
    val fullName: String,
    val job: String?,
    val phone: String?,
    val notes: String?,
)

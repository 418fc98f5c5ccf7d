/*
 * Carries an intake fetch outcome: status, code, message, optional form, students and marked
 * count.
 */
package ir.telraren.app.data.intake

data class StudentIntakeFetchResult(
    val ok: Boolean,
    val code: String,
    val message: String,
    val form: IntakeFormSummaryDto? = null,
    val students: List<IntakeStudentDto> = emptyList(),
    val marked: Int = 0,
)

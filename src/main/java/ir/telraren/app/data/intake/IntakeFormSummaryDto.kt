/*
 * Immutable form summary built by parseIntakeFormSummary from the server's intake form JSON.
 */
package ir.telraren.app.data.intake

data class IntakeFormSummaryDto(
    val id: Int,
    val title: String,
    val uniqueCode: String,
    val gradeLevel: Int,
    val gradeLabel: String,
    val gradeLevels: List<Int>,
    val isMultiGrade: Boolean,
    val expiresAt: String,
)

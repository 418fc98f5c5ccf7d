/*
 * Pairs a student's id and name with a nullable descriptive level for each subject key.
 */
package ir.telraren.app.domain.model

data class StudentEvaluationReportRow(
    val studentId: String,
    val studentName: String,
    val subjectLevels: Map<String, DescriptiveLevel?>,
)

/*
 * Holds one student's id and name forms together with that student's evaluation lines.
 */
package ir.telraren.app.feature.reports

data class FullReportStudentEval(
    val studentId: String,
    val firstName: String,
    val lastName: String,
    val displayName: String,
    val lines: List<FullReportEvalLine>
)

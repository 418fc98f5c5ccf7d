/*
 * Holds one student's issued card: heading, teacher note and evaluation lines.
 */
package ir.telraren.app.feature.reports

data class FullReportIssuedCard(
    val studentId: String,
    val displayName: String,
    val heading: String,
    val teacherNote: String,
    val lines: List<FullReportEvalLine>,
)

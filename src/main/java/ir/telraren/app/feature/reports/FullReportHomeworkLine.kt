/*
 * Carries one student's homework counts, split into done, partial, not done, no effect and
 * unreviewed.
 */
package ir.telraren.app.feature.reports

data class FullReportHomeworkLine(
    val studentId: String,
    val studentName: String,
    val firstName: String,
    val lastName: String,
    val done: Int,
    val partial: Int,
    val notDone: Int,
    val noEffect: Int,
    val unreviewed: Int,
)

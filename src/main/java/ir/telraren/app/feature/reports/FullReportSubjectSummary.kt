/*
 * Holds a subject name with five Int tallies, one for each rating level.
 */
package ir.telraren.app.feature.reports

data class FullReportSubjectSummary(
    val subjectName: String,
    val excellent: Int,
    val good: Int,
    val acceptable: Int,
    val needs: Int,
    val noEffect: Int
)

/*
 * Bundles the subject names, per-subject summaries, student cards, and the class and per-subject
 * trend series.
 */
package ir.telraren.app.feature.reports

data class FullReportEvalPack(
    val subjects: List<String>,
    val summaries: List<FullReportSubjectSummary>,
    val cards: List<FullReportStudentEval>,
    val classTrend: List<Pair<String, Float>>,
    val subjectTrends: List<FullReportTrendSeries>,
)

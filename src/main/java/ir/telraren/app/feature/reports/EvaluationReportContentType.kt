/*
 * Adapts a per-row content type function into an index-based function over a fixed list of
 * evaluation rows.
 */
package ir.telraren.app.feature.reports

import ir.telraren.app.domain.model.StudentEvaluationReportRow

class EvaluationReportContentType(
    private val contentType: (StudentEvaluationReportRow) -> Any?,
    private val items: List<StudentEvaluationReportRow>,
) : (Int) -> Any? {
    /**
     * Looks up the row at this position, so an index outside the list throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Renders one subject row of a report card as a SubjectRankEditor and sends that row's level and
 * feedback edits back to ReportCardEditorViewModel.
 */
package ir.telraren.app.feature.reportcard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ir.telraren.app.data.repository.ReportCardDetail
import ir.telraren.app.data.repository.ReportCardSubjectRow

// Item content of the indexed subject list: one rank editor per subject row
class IndexedItemContent(
  val items: List<ReportCardSubjectRow>,
  val total: kotlin.Int,
  val teacherName: kotlin.String,
  val studentName: kotlin.String,
  val detail: ReportCardDetail,
  val viewModel: ReportCardEditorViewModel,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: kotlin.Int) {
    val row = items.get(index)
    // Shows a 1-based position, so index 0 appears as 1 of total, and locks editing once the card
    // is finalized.
    SubjectRankEditor(
      index = index.plus(1),
      total = total,
      row = row,
      teacherName = teacherName,
      studentName = studentName,
      enabled = !detail.card.isFinalized,
      onSelect = { viewModel.setLevel(row, it) },
      onFeedbackChange = { viewModel.setFeedback(row, it) },
    )
  }
}

package ir.telraren.app.feature.reportcard

import ir.telraren.app.data.repository.ReportCardSubjectRow

// Key lambda of the indexed subject list: delegates to the given key function with index and row
class IndexedKeyLambda(
  val key: (kotlin.Int, ReportCardSubjectRow) -> kotlin.Any,
  val items: List<ReportCardSubjectRow>,
) : kotlin.Function1<kotlin.Int, kotlin.Any> {
  /**
   * Index must lie within items, or get throws. The key sees both the position and the row.
   */
  override fun invoke(index: kotlin.Int): kotlin.Any {
    return key(index, items.get(index))
  }
}

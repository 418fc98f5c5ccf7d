package ir.telraren.app.feature.reportcard

import ir.telraren.app.data.repository.ReportCardSubjectRow

// Content type lambda of the indexed subject list: no content type
class IndexedContentTypeLambda(val items: List<ReportCardSubjectRow>) : kotlin.Function1<kotlin.Int, kotlin.Any?> {
  override fun invoke(index: kotlin.Int): kotlin.Any? {
    // The unused lookup still bounds-checks the index. Every row then gets a null content type.
    items.get(index)
    return null
  }
}

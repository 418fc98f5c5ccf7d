/*
 * Draws one lazy-list row for a given index: it reads items[index] as a StudentEvaluationReportRow
 * and draws CustomReportEvaluationCard inside a replace group. The card also receives
 * evaluationSubjects, taken from the value that CustomReportScreen$lambda$0 returns for
 * stateDelegate. Dirty bits for the scope and the index decide whether the row runs again or
 * reuses its earlier output.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ir.telraren.app.domain.model.StudentEvaluationReportRow

public class EvaluationItemContent(
  private val items: List<Any?>,
  private val stateDelegate: State<*>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty = changed
    // The composer compares the scope only when the caller's bits are zero: 0b0100 means changed,
    // 0b0010 means unchanged.
    if (changed and 0b0110 == 0) {
      dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
    }
    if (changed and 0b00110000 == 0) {
      dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
    }
    // Skip recomposition when neither the scope nor the index changed
    if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // Throws ClassCastException if the entry is not a StudentEvaluationReportRow, and throws if
      // index is outside items.
      val report = items[index] as StudentEvaluationReportRow
      composer.startReplaceGroup(-367452676)
      sourceInformation(composer, "CN(report)*288@13937L60:CustomReportScreen.kt#d2b8re")
      // The subjects are read again on every run of this row, and the row class's stability flag
      // is passed as the card's changed argument.
      CustomReportEvaluationCard(report, `CustomReportScreen$lambda$0`(stateDelegate).evaluationSubjects, composer, StudentEvaluationReportRow.`$stable`)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}

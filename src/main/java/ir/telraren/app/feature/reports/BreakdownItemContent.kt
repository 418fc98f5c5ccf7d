/*
 * Draws one lazy-list row for a given index: it reads items[index] as a CustomReportBreakdown and
 * draws CustomReportBreakdownCard inside a replace group. Before drawing, it builds dirty bits for
 * the scope and the index so the composer can reuse the row's earlier output instead.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

public class BreakdownItemContent(
  private val items: List<Any?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int
  ) {
    sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    var dirty = changed
    // The composer compares the scope only when the caller left these bits at zero; 0b0100 marks
    // it changed and 0b0010 unchanged.
    if (changed and 0b0110 == 0) {
      dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
    }
    // The index gets the same check, with 0b00100000 for changed and 0b00010000 for unchanged.
    if (changed and 0b00110000 == 0) {
      dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
    }
    // Skip recomposition when neither the scope nor the index changed
    if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b0001)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // Throws ClassCastException if the entry at index is not a CustomReportBreakdown, and throws
      // if index is outside items.
      val breakdown = items[index] as CustomReportBreakdown
      composer.startReplaceGroup(-397674484)
      sourceInformation(composer, "CN(breakdown)*260@12599L36:CustomReportScreen.kt#d2b8re")
      CustomReportBreakdownCard(breakdown, composer, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}

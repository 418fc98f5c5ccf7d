/*
 * Builds five fixed pieces of report-screen UI as composable lambdas for use as list items or
 * button content: a message that no student exists to report on, a by-lesson section header with a
 * tap hint, a line for a search with no results, and two Close labels. Each instance is made once,
 * when the object is first used, and is then handed to the list or button on every composition.
 * Every body follows one pattern. It asks the composer whether to run, opens a trace section if
 * tracing is on, emits its UI, then closes the trace, or else skips to the end of its group.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.navy900

// Lambdas of BookReportsScreen that capture nothing, created once and shared.
public object `ComposableSingletons$BookReportsScreenKt` {
  /**
   * List item showing a bold navy900 message that there is no student to show a report for. The
   * key passed to composableLambdaInstance is the same one passed to traceEventStart, so trace
   * events line up with this lambda.
   */
  internal val `lambda$-1215274725`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1215274725,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C310@13115L94:BookReportsScreen.kt#d2b8re")
          // The bits of $changed are masked with 0x11 and the result is compared with 0x10. For
          // $changed = 0x10 the mask gives 0x10, the test is false, and the composer may skip the
          // body. For 0x11 or 0x00 the test is true, so the body runs. The low bit is also passed
          // on separately.
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              // The trace section is opened and closed only while a trace is being recorded.
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1215274725,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$BookReportsScreenKt.lambda\$-1215274725.<anonymous> (BookReportsScreen.kt:310)"
                  )
              }
              Text(
                  text = "دانش‌آموزی برای نمایش گزارش وجود ندارد.",
                  color = navy900,
                  fontWeight = FontWeight.Bold,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              // When the body is skipped, the composer keeps what this group emitted before and
              // jumps past its contents instead of rebuilding them.
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * List item for the by-lesson section. It shows a SectionTitleBar header, a 4 dp gap, then a
   * small grey hint telling the user to tap a segment to see the names of the students in each
   * rank.
   */
  internal val `lambda$627399103`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          627399103,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C356@15603L30,357@15658L29,361@15923L10,358@15712L258:BookReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      627399103,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$BookReportsScreenKt.lambda\$627399103.<anonymous> (BookReportsScreen.kt:356)"
                  )
              }
              SectionTitleBar(
                  title = "بر اساس درس",
                  `$composer` = `$composer`,
                  `$changed` = 0x6,
                  `$default` = 0x6,
              )
              // The fixed 4 dp gap keeps the hint close under its header.
              Spacer(Modifier.height(4.dp), `$composer`, 6)
              Text(
                  text = "تعداد دانش‌آموزان در هر رتبه — روی هر بخش بزنید تا نام‌ها را ببینید.",
                  color = Color(0xFF78909C),
                  style = MaterialTheme.typography.bodySmall,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * List item shown when a search matches nothing. The 8 dp vertical padding sets it apart from
   * the items around it.
   */
  internal val `lambda$1493490678`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1493490678,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C407@18281L221:BookReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      1493490678,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$BookReportsScreenKt.lambda\$1493490678.<anonymous> (BookReportsScreen.kt:407)"
                  )
              }
              Text(
                  text = "نتیجه‌ای برای جستجو یافت نشد.",
                  color = Color(0xFF78909C),
                  modifier = Modifier.padding(vertical = 8.dp),
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Content for an OutlinedButton: a Close label with its colour set to navy900. The RowScope
   * receiver goes unused, because the label is a single Text.
   */
  internal val `lambda$2036009515`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          2036009515,
          false
      ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C522@22532L29:BookReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      2036009515,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$BookReportsScreenKt.lambda\$2036009515.<anonymous> (BookReportsScreen.kt:522)"
                  )
              }
              Text(
                  text = "بستن",
                  color = navy900,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<RowScope, Composer, Int, Unit>

  /**
   * Content for a TextButton: the same Close label, but with no colour given, so it uses the
   * default content colour of the surrounding button.
   */
  internal val `lambda$1102964996`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1102964996,
          false
      ) { `$this$TextButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C566@24030L12:BookReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      1102964996,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$BookReportsScreenKt.lambda\$1102964996.<anonymous> (BookReportsScreen.kt:566)"
                  )
              }
              Text(
                  text = "بستن",
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<RowScope, Composer, Int, Unit>
}

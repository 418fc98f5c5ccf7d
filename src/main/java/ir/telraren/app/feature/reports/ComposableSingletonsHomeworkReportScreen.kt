/*
 * Builds three fixed list items of the homework report screen as composable lambdas: a student
 * statistics section header, a grey line for a search with no results, and a bold navy900 message
 * that there are no students to show. Each instance is made once, when the object is first used,
 * and is reused on every composition. Each body asks the composer whether to run, wraps its output
 * in a trace section while tracing is active, and otherwise skips to the end of its group.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.navy900

// Lambdas of HomeworkReportScreen that capture nothing, created once and shared.
public object `ComposableSingletons$HomeworkReportScreenKt` {
  /**
   * Header item: a SectionTitleBar titled student statistics. The key passed to
   * composableLambdaInstance is repeated in traceEventStart so that trace events match this
   * lambda.
   */
  internal val `lambda$-1473465550`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1473465550,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C230@10816L35:HomeworkReportScreen.kt#d2b8re")
          // The bits of $changed are masked with 0x11. A result of 0x10 lets the composer skip the
          // body. Any other result, such as 0x00 or 0x11, makes it run, and the low bit is passed
          // on on its own.
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1473465550,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$HomeworkReportScreenKt.lambda\$-1473465550.<anonymous> (HomeworkReportScreen.kt:230)"
                  )
              }
              SectionTitleBar(
                  title = "آمار دانش‌آموزان",
                  `$composer` = `$composer`,
                  `$changed` = 0x6,
                  `$default` = 0x6,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              // When the body is skipped, the header emitted earlier stays in place untouched.
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Shown when a search finds no student. Unlike the matching item for book reports, it has no
   * padding and uses the colour 0xFF5C6B7A instead of 0xFF78909C.
   */
  internal val `lambda$-1738540592`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1738540592,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C239@11186L64:HomeworkReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1738540592,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$HomeworkReportScreenKt.lambda\$-1738540592.<anonymous> (HomeworkReportScreen.kt:239)"
                  )
              }
              Text(
                  text = "نتیجه‌ای برای جستجو یافت نشد.",
                  color = Color(0xFF5C6B7A),
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Shown when there are no students at all. The bold navy900 text sets it apart from the grey
   * line for an empty search.
   */
  internal val `lambda$1132180473`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1132180473,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C244@11374L88:HomeworkReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      1132180473,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$HomeworkReportScreenKt.lambda\$1132180473.<anonymous> (HomeworkReportScreen.kt:244)"
                  )
              }
              Text(
                  text = "دانش‌آموزی برای نمایش وجود ندارد.",
                  color = navy900,
                  fontWeight = FontWeight.Bold,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              // When the body is skipped, the composer reuses the message emitted earlier.
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>
}

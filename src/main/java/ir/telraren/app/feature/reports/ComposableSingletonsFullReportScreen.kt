package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color

import ir.telraren.app.ui.components.SectionTitleBar
import ir.telraren.app.ui.theme.navy900

// Lambdas of FullReportScreen that capture nothing, created once and shared.
public object `ComposableSingletons$FullReportScreenKt` {
  /**
   * Empty-state hint: students must be picked in the filter before charts or a report can be
   * built.
   */
  internal val `lambda$-636047021`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -636047021,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C218@10694L10,215@10487L251:FullReportScreen.kt#d2b8re")
          // Bit 0 of changed forces a run. Otherwise ((changed and 0x11) == 0x10) lets the
          // composer reuse the previous output.
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -636047021,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$FullReportScreenKt.lambda\$-636047021.<anonymous> (FullReportScreen.kt:215)"
                  )
              }
              // The colour is opaque grey (alpha 0xFF), the same value the other report screens
              // use for hints.
              Text(
                  text = "برای مشاهده نمودارها و ساخت گزارش، دانش‌آموزان را از فیلتر بالا انتخاب کنید.",
                  color = Color(0xFF78909C),
                  style = MaterialTheme.typography.bodyMedium,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Heading over the per-student homework details.
   */
  internal val `lambda$1017225468`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1017225468,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C248@11613L45:FullReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      1017225468,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$FullReportScreenKt.lambda\$1017225468.<anonymous> (FullReportScreen.kt:248)"
                  )
              }
              SectionTitleBar(
                  title = "جزئیات تکالیف هر دانش‌آموز",
                  `$composer` = `$composer`,
                  `$changed` = 0x6,
                  `$default` = 0x6,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * "Close" label for an OutlinedButton; it draws nothing but the text.
   */
  internal val `lambda$-107549556`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -107549556,
          false
      ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C643@29503L29:FullReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -107549556,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$FullReportScreenKt.lambda\$-107549556.<anonymous> (FullReportScreen.kt:643)"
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
}

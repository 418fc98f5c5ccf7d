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

// Lambdas of CustomReportScreen that capture nothing, created once and shared.
public object `ComposableSingletons$CustomReportScreenKt` {
  /**
   * Empty-state hint: no students are picked in the filter, so there is nothing to preview.
   */
  internal val `lambda$-149778003`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -149778003,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C239@11686L10,236@11492L238:CustomReportScreen.kt#d2b8re")
          // Skips only when (changed and 0x11) is exactly 0x10 and bit 0 is clear. For example,
          // 0x10 may skip and 0x01 runs.
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -149778003,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-149778003.<anonymous> (CustomReportScreen.kt:236)"
                  )
              }
              // bodyMedium is read from MaterialTheme when this runs, so the hint follows the
              // surrounding theme.
              Text(
                  text = "برای پیش‌نمایش گزارش، دانش‌آموزان را از فیلتر بالا انتخاب کنید.",
                  color = Color(0xFF78909C),
                  style = MaterialTheme.typography.bodyMedium,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              // Skipping reuses the last output; the text is a constant, so it cannot be out of
              // date.
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Shown when every report section is switched off, asking the user to enable at least one.
   */
  internal val `lambda$-842394972`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -842394972,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C247@12004L10,244@11841L207:CustomReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -842394972,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-842394972.<anonymous> (CustomReportScreen.kt:244)"
                  )
              }
              Text(
                  text = "حداقل یک بخش گزارش را فعال کنید.",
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
   * Heading over the per-student breakdown. Only the title is passed; every other SectionTitleBar
   * parameter keeps its default.
   */
  internal val `lambda$-801599351`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -801599351,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C257@12425L43:CustomReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -801599351,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-801599351.<anonymous> (CustomReportScreen.kt:257)"
                  )
              }
              // The title is a fixed literal, so the value passed never differs between calls.
              SectionTitleBar(
                  title = "تفکیک به تفکیک دانش‌آموز",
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
   * Heading over the recorded-assessment status block.
   */
  internal val `lambda$-1343581776`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1343581776,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C277@13363L41:CustomReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1343581776,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-1343581776.<anonymous> (CustomReportScreen.kt:277)"
                  )
              }
              SectionTitleBar(
                  title = "وضعیت ارزشیابی ثبت‌شده",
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
   * Empty case under the assessment heading: none of the selected students has an assessment in
   * the chosen range.
   */
  internal val `lambda$-251734091`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -251734091,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C281@13554L191:CustomReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -251734091,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-251734091.<anonymous> (CustomReportScreen.kt:281)"
                  )
              }
              // Without a style the text takes the surrounding default, so this line can render at
              // a different size from the bodyMedium hints above.
              Text(
                  text = "ارزشیابی‌ای برای دانش‌آموزان انتخاب‌شده در این بازه ثبت نشده.",
                  color = Color(0xFF78909C),
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * "Close" label for an OutlinedButton; navy900 matches the same button on the other report
   * screens.
   */
  internal val `lambda$-208915956`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -208915956,
          false
      ) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C758@33246L29:CustomReportScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -208915956,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$CustomReportScreenKt.lambda\$-208915956.<anonymous> (CustomReportScreen.kt:758)"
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

package ir.telraren.app.feature.reports

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.components.MockupCard
import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.navy900

// Lambdas of ReportsScreen that capture nothing, created once and shared.
public object `ComposableSingletons$ReportsScreenKt` {
  /**
   * Top header for the reports screen. It takes no scope, so its changed word uses mask 0x3
   * instead of 0x11.
   */
  internal val `lambda$-1380872110`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1380872110,
      false
  ) { `$composer`: Composer, `$changed`: Int ->
      sourceInformation(`$composer`, "C41@1744L87:ReportsScreen.kt#d2b8re")
      // (changed and 0x3) == 0x2 with bit 0 clear lets the composer skip. For example, 0x2 may
      // skip and 0x3 runs.
      if (`$composer`.shouldExecute(`$changed` and 0x3 != 0x2, `$changed` and 0x1)) {
          if (isTraceInProgress()) {
              traceEventStart(
                  -1380872110,
                  `$changed`,
                  -1,
                  "ir.telraren.app.feature.reports.ComposableSingletons\$ReportsScreenKt.lambda\$-1380872110.<anonymous> (ReportsScreen.kt:41)"
              )
          }
          // Every optional slot and callback is null, so the header has no buttons and nothing to
          // tap.
          AppTopHeader(
              title = "گزارش‌ها",
              subtitle = "خلاصه همه دفترها و ورود به گزارش هر کلاس",
              leading = null,
              trailing = null,
              bottomLeading = null,
              compactTitle = false,
              showInitialsInsteadOfSystemIcon = false,
              onOpenSearch = null,
              onOpenSettings = null,
              `$composer` = `$composer`,
              `$changed` = 0x36,
              `$default` = 0x1fc,
          )
          if (isTraceInProgress()) {
              traceEventEnd()
          }
      } else {
        `$composer`.skipToGroupEnd()
      }
  } as Function2<Composer, Int, Unit>

  /**
   * Intro item: a 12 dp gap, then a card explaining where detailed reports live.
   */
  internal val `lambda$-1280657839`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1280657839,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C62@3047L30,63@3094L431:ReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 0x1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1280657839,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$ReportsScreenKt.lambda\$-1280657839.<anonymous> (ReportsScreen.kt:62)"
                  )
              }
              Spacer(Modifier.height(12.dp), `$composer`, 6)
              // The card content is read only when this body runs, after the whole object is
              // built, so it is already set even though it is declared below.
              MockupCard(elevation = null, content = `lambda$275382398`, `$composer` = `$composer`, `$changed` = 0x30, `$default` = 0x1)
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Card body: a bold title, then secondary text telling the user to tap a notebook to open its
   * class reports.
   */
  internal val `lambda$275382398`: Function3<ColumnScope, Composer, Int, Unit> =
      composableLambdaInstance(
          275382398,
          false
      ) { `$this$MockupCard`: ColumnScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C64@3196L11,64@3127L81,67@3402L13,68@3463L10,65@3229L278:ReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 0x1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      275382398,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$ReportsScreenKt.lambda\$275382398.<anonymous> (ReportsScreen.kt:64)"
                  )
              }
              // Colours come from AppTokens rather than navy900, so this card follows the app's
              // text tokens.
              Text(
                  text = "گزارش تفصیلی",
                  color = AppTokens.textPrimary,
                  fontWeight = FontWeight.Bold,
              )
              Text(
                  text = "حضور، تکلیف و ارزشیابی هر کلاس داخل همان دفتر است. روی دفتر بزنید تا گزارش‌های همان کلاس باز شود.",
                  color = AppTokens.textSecondary,
                  style = MaterialTheme.typography.bodyMedium,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<ColumnScope, Composer, Int, Unit>

  /**
   * Empty state when there is no active notebook; it points the user to create one in the
   * notebooks section first.
   */
  internal val `lambda$1320403117`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          1320403117,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C74@3624L30,77@3810L13,75@3675L171:ReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 0x1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      1320403117,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$ReportsScreenKt.lambda\$1320403117.<anonymous> (ReportsScreen.kt:74)"
                  )
              }
              // The 16 dp gap matches the one before the "active notebooks" heading, so either
              // item sits the same distance below the card.
              Spacer(Modifier.height(16.dp), `$composer`, 6)
              Text(
                  text = "هنوز دفتر فعالی ندارید. ابتدا از بخش دفترها یک دفتر بسازید.",
                  color = AppTokens.textSecondary,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Heading shown above the list of active notebooks.
   */
  internal val `lambda$-1128635260`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1128635260,
          false
      ) { it: LazyItemScope, `$composer`: Composer, `$changed`: Int ->
          sourceInformation(`$composer`, "C82@3929L30,83@3980L67:ReportsScreen.kt#d2b8re")
          if (`$composer`.shouldExecute(`$changed` and 0x11 != 0x10, `$changed` and 0x1)) {
              if (isTraceInProgress()) {
                  traceEventStart(
                      -1128635260,
                      `$changed`,
                      -1,
                      "ir.telraren.app.feature.reports.ComposableSingletons\$ReportsScreenKt.lambda\$-1128635260.<anonymous> (ReportsScreen.kt:82)"
                  )
              }
              Spacer(Modifier.height(16.dp), `$composer`, 6)
              Text(
                  text = "دفترهای فعال",
                  color = navy900,
                  fontWeight = FontWeight.Bold,
              )
              if (isTraceInProgress()) {
                  traceEventEnd()
              }
          } else {
              `$composer`.skipToGroupEnd()
          }
      } as Function3<LazyItemScope, Composer, Int, Unit>
}

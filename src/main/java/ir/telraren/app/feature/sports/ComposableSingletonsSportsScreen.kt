/*
 * Supplies the sports screen's header, built from AppTopHeader with a title and subtitle, and an
 * intro text item for a lazy list, both created once as object vals.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.telraren.app.ui.components.AppTopHeader

internal object `ComposableSingletons$SportsScreenKt` {
  /**
   * AppTopHeader receives the title and subtitle as positional arguments, in that order.
   */
  internal val sportsHeader: @Composable () -> Unit = {
    AppTopHeader("ورزش", "لیگ، بازی زنده و تاریخچه کلاس")
  }

  /**
   * The intro lists the screen's flows: pick a sport, build a knockout or annual league, run
   * matches, and keep results in history.
   */
  internal val introItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="یک ورزش را انتخاب کنید. لیگ حذفی یا سالانه بسازید، بازی را مثل یک مدیر مسابقه اداره کنید و همه نتایج در تاریخچه بماند.", color=Color(0xFF5C6B7A))
  }
}

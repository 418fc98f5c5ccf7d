package ir.telraren.app.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.navy900

/**
 * Holds the static composable lambdas used by TeacherAttendanceHubScreen.
 */
internal object `ComposableSingletons$TeacherAttendanceHubScreenKt` {
  /**
   * Bold heading item asking for a report type. It is held once, so every composition reuses the
   * same lambda instance.
   */
  private val lambda1521745521: @Composable LazyItemScope.() -> Unit =
      {
        Text(
          text = "نوع گزارش را انتخاب کنید",
          color = navy900,
          fontWeight = FontWeight.Bold,
        )
      }

  internal val `lambda$-1521745521`: @Composable LazyItemScope.() -> Unit
    get() = lambda1521745521
}

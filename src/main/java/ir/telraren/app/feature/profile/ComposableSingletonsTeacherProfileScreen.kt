package ir.telraren.app.feature.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Holds the static composable lambdas used by TeacherProfileScreen.
 */
internal object `ComposableSingletons$TeacherProfileScreenKt` {
  /**
   * White back arrow with a screen-reader label. It is held once, so every composition reuses the
   * same instance.
   */
  private val lambda148645589: @Composable () -> Unit =
      {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = "بازگشت",
          tint = Color.White,
        )
      }

  internal val `lambda$148645589`: @Composable () -> Unit
    get() = lambda148645589
}

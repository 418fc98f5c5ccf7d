package ir.telraren.app.feature.meetings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * lambdaهای composable کش‌شده برای MeetingTypeArchiveScreen.
 */
object ComposableSingletonsMeetingTypeArchiveScreenKt {
  /**
   * AutoMirrored flips the arrow in right-to-left layouts; the white tint is fixed.
   */
  internal val `lambda$348237632`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
  }
}

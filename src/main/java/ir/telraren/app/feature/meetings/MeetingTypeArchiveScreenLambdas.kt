/*
 * Keeps one back-arrow icon lambda in a singleton, so the same instance is reused on every read.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * lambdaهای composable کش‌شده برای MeetingTypeArchiveScreen.
 */
object MeetingTypeArchiveScreenLambdas {
  /**
   * AutoMirrored flips the arrow in right-to-left layouts.
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت", tint = Color.White)
  }
}

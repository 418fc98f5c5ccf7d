/*
 * Keeps a single close-icon lambda in a singleton, so every read returns the same instance.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ir.telraren.app.ui.theme.Navy900

/**
 * lambdaهای composable کش‌شده برای MeetingWizardOverlay.
 */
object MeetingWizardOverlayLambdas {
  /**
   * Tinted Navy900, matching the lightbox's detail close icon.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Navy900)
  }
}

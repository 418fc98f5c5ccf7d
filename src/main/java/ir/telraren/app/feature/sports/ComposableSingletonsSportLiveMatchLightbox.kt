/*
 * Holds two shared lambdas for the live-match lightbox: an empty BoxScope background slot and a
 * white close icon with a spoken label.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$SportLiveMatchLightboxKt` {
  // Background content slot left empty.
  internal val emptyBackground: @Composable BoxScope.() -> Unit = {
  }

  /**
   * White tint assumes a dark backdrop behind the icon.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Close, contentDescription="بستن", tint=Color.White)
  }
}

/*
 * Holds composable content slots as properties of a singleton object, so each lambda is created
 * once and every read returns the same instance. The close icons differ only in tint: the detail
 * icon is Navy900, while the other two use the default tint. The delete label pairs a red icon and
 * red text in a row slot.
 */
package ir.telraren.app.feature.meetings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.ErrorRed

/**
 * lambdaهای composable کش‌شده برای MeetingDetailLightbox.
 */
object MeetingDetailLightboxLambdas {
  /**
   * Tinted Navy900, unlike the untinted field-preview and complete-overlay close icons below.
   */
  internal val detailCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن", tint = Navy900)
  }

  /**
   * The RowScope receiver lets it fill a row slot. The icon's contentDescription is null because
   * the text next to it already names the action.
   */
  internal val deleteMeetingLabel: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Default.Delete,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = ErrorRed,
    )
    Spacer(Modifier.width(6.dp))
    Text("حذف", color = ErrorRed)
  }

  internal val deleteConfirmCancelLabel: @Composable RowScope.() -> Unit = {
    Text("انصراف")
  }

  internal val fieldPreviewCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن")
  }

  /**
   * Same as fieldPreviewCloseIcon above, and also untinted.
   */
  internal val completeOverlayCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, contentDescription = "بستن")
  }
}

/*
 * Holds ready-made composable lambdas that draw the Persian labels, dialog titles and tinted icons
 * for the student profile screen. Each value is a stateless lambda created once inside the object,
 * so callers can pass the same instance on every recomposition. RowScope receivers fit button
 * content slots, the LazyItemScope receiver fits lazy list item content, and receiver-less lambdas
 * fit icon or title slots. The values share no state and need no call order.
 */
package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.SuccessGreen
import ir.telraren.app.ui.theme.navy900

/**
 * Shared composable lambdas used by the student profile screen.
 */
object StudentProfileScreenLambdas {
  /**
   * The point and warning dialogs get separate submit and cancel labels even though their texts
   * match, so changing one dialog's wording leaves the other unchanged.
   */
  internal val addPointSubmitLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("ثبت")
  }

  internal val addPointCancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val addPointDialogTitle: @Composable () -> Unit = @Composable {
    Text("ثبت امتیاز")
  }

  internal val addWarningSubmitLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("ثبت")
  }

  internal val addWarningCancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val addWarningDialogTitle: @Composable () -> Unit = @Composable {
    Text("ثبت اخطار")
  }

  /**
   * The close icon is tinted white whatever the theme, unlike the edit and delete icons, which use
   * theme colors.
   */
  internal val closeIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Close, "بستن", tint = Color.White)
  }

  internal val closeLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("بستن")
  }

  /**
   * Its LazyItemScope receiver lets it be passed directly as lazy list item content; its text
   * color is a fixed literal, not a theme value.
   */
  internal val nothingToShowItem: @Composable LazyItemScope.() -> Unit = @Composable {
    Text("موردی برای نمایش وجود ندارد.", color = Color(0xFF78909C))
  }

  internal val listLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("فهرست")
  }

  /**
   * The second Icon argument is the content description that screen readers announce.
   */
  internal val editIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Edit, "ویرایش", tint = navy900)
  }

  internal val deleteIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, "حذف", tint = ErrorRed)
  }

  internal val showMoreLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("نمایش بیشتر")
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  /**
   * Matches editIcon exactly but is a separate value, so editing one does not change the other.
   */
  internal val editIconAlt: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Edit, "ویرایش", tint = navy900)
  }

  internal val deleteIconAlt: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, "حذف", tint = ErrorRed)
  }

  internal val cancelLabelAlt: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val callIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Call, "تماس", tint = SuccessGreen)
  }

  internal val smsIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Sms, "پیامک", tint = Color(0xFF1565C0))
  }
}

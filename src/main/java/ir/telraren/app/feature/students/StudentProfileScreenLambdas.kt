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

import ir.telraren.app.ui.theme.navy900

/**
 * Shared composable lambdas used by the student profile screen.
 */
object StudentProfileScreenLambdas {
  /**
   * Each lambda is held once in this object, so every call site reuses the same instance on each
   * recomposition. RowScope receivers fit slots that lay their content out in a Row, such as
   * button content.
   */
  internal val lambda63034430: @Composable RowScope.() -> Unit = @Composable {
    Text("ثبت")
  }

  internal val lambda954109052: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  /**
   * No receiver, so this fits plain composable slots, such as a dialog title.
   */
  internal val lambda1429896343: @Composable () -> Unit = @Composable {
    Text("ثبت امتیاز")
  }

  internal val lambdaNeg874266379: @Composable RowScope.() -> Unit = @Composable {
    Text("ثبت")
  }

  internal val lambda749953459: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val lambdaNeg1579960562: @Composable () -> Unit = @Composable {
    Text("ثبت اخطار")
  }

  /**
   * The second Icon argument is the content description that screen readers announce. It is not
   * shown on screen.
   */
  internal val lambda46236545: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Close, "بستن", tint = Color.White)
  }

  internal val lambdaNeg1539744837: @Composable RowScope.() -> Unit = @Composable {
    Text("بستن")
  }

  /**
   * The LazyItemScope receiver means this can only be called inside a lazy list item.
   */
  internal val lambda532707660: @Composable LazyItemScope.() -> Unit = @Composable {
    Text("موردی برای نمایش وجود ندارد.", color = Color(0xFF78909C))
  }

  internal val lambdaNeg1840477975: @Composable RowScope.() -> Unit = @Composable {
    Text("فهرست")
  }

  internal val lambda324326266: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Edit, "ویرایش", tint = navy900)
  }

  internal val lambdaNeg683462493: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, "حذف", tint = Color(0xFFC62828))
  }

  internal val lambdaNeg560863100: @Composable RowScope.() -> Unit = @Composable {
    Text("نمایش بیشتر")
  }

  internal val lambda56117896: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val lambdaNeg2139404622: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Edit, "ویرایش", tint = navy900)
  }

  internal val lambda1112339177: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Delete, "حذف", tint = Color(0xFFC62828))
  }

  internal val lambdaNeg1109048395: @Composable RowScope.() -> Unit = @Composable {
    Text("انصراف")
  }

  internal val lambda1464241163: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Call, "تماس", tint = Color(0xFF2E7D32))
  }

  internal val lambdaNeg659434380: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Sms, "پیامک", tint = Color(0xFF1565C0))
  }
}

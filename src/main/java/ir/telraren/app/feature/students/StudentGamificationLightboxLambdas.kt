package ir.telraren.app.feature.students

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import ir.telraren.app.ui.theme.navy900

/**
 * Each lambda is a val, so it is built once and the same instance is reused on every
 * recomposition.
 */
object StudentGamificationLightboxLambdas {
  public val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(text = "بستن")
  }

  public val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
    Text(text = "امتیازی ثبت نشده.", color = Color(0xFF78909C))
  }

  /**
   * Lambdas 3/4 and 6/7 are identical edit and delete icons kept as separate pairs; changing one
   * pair leaves the other as it was.
   */
  public val `lambda-3`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900)
  }

  public val `lambda-4`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = Color(0xFFC62828))
  }

  public val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
    Text(text = "اخطاری ثبت نشده.", color = Color(0xFF78909C))
  }

  public val `lambda-6`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900)
  }

  public val `lambda-7`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = Color(0xFFC62828))
  }

  /**
   * Unlike lambda-1, this close label is tinted navy900.
   */
  public val `lambda-8`: @Composable RowScope.() -> Unit = {
    Text(text = "بستن", color = navy900)
  }
}

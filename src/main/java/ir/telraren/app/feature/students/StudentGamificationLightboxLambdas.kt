/*
 * Supplies reusable composable pieces for a points-and-warnings view: close labels, empty-list
 * placeholder items, and tinted edit and delete icons.
 */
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

import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.navy900

/**
 * Each lambda is an object val, built once when the object first loads, so every caller passes the
 * same instance.
 */
object StudentGamificationLightboxLambdas {
  /**
   * The RowScope receiver limits it to row-scoped slots such as button content; with no color set,
   * the text takes the surrounding content color.
   */
  public val closeLabel: @Composable RowScope.() -> Unit = {
    Text(text = "بستن")
  }

  /**
   * The LazyItemScope receiver lets it be passed directly as a lazy list item when the points list
   * is empty.
   */
  public val noPointsItem: @Composable LazyItemScope.() -> Unit = {
    Text(text = "امتیازی ثبت نشده.", color = Color(0xFF78909C))
  }

  /**
   * pointEditIcon/pointDeleteIcon and warningEditIcon/warningDeleteIcon are identical edit and
   * delete icons kept as separate pairs; changing one pair leaves the other as it was.
   */
  public val pointEditIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900)
  }

  /**
   * The ErrorRed tint sets delete apart from the navy900 edit icon.
   */
  public val pointDeleteIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = ErrorRed)
  }

  /**
   * Same grey placeholder as noPointsItem, shown for an empty warnings list.
   */
  public val noWarningsItem: @Composable LazyItemScope.() -> Unit = {
    Text(text = "اخطاری ثبت نشده.", color = Color(0xFF78909C))
  }

  public val warningEditIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Edit, contentDescription = "ویرایش", tint = navy900)
  }

  public val warningDeleteIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "حذف", tint = ErrorRed)
  }

  /**
   * Unlike closeLabel, this close label is tinted navy900.
   */
  public val navyCloseLabel: @Composable RowScope.() -> Unit = {
    Text(text = "بستن", color = navy900)
  }
}

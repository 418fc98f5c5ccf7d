/*
 * Provides shared composable lambdas for the sport archive screen: an empty-state message, a
 * records heading, a bottom spacer, the pieces of a delete-league dialog, an edit label and a
 * delete icon. As object vals, each is created once and reused. The receiver types show where each
 * fits: LazyItemScope for list items, RowScope for row content, and none for title or icon slots.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.navy900

internal object `ComposableSingletons$SportArchiveScreenKt` {
  /**
   * The empty state tells the user to start with the create-new-league action, so its wording
   * should match that action's label.
   */
  internal val noLeaguesItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="هنوز لیگی در این بخش ثبت نشده است. با «ساخت لیگ جدید» شروع کنید.",
        color=Color(0xFF78909C))
  }

  internal val leagueRecordsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="رکورد لیگ‌ها", color=navy900,
        fontWeight=FontWeight.Bold)
  }

  internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier=Modifier.height(80.dp))
  }

  internal val deleteLeagueDialogTitle: @Composable () -> Unit = {
    Text(text="حذف لیگ", fontWeight=FontWeight.Bold)
  }

  /**
   * Confirm text uses the same red as deleteIcon below, marking the action as destructive, while
   * the cancel label keeps the default color.
   */
  internal val deleteLeagueConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(text="حذف", color=Color(0xFFC62828))
  }

  internal val deleteLeagueCancelLabel: @Composable RowScope.() -> Unit = {
    Text(text="انصراف")
  }

  /**
   * The icon has a null content description because the following text names the action. The
   * leading spaces in the text add to the 4 dp start padding.
   */
  internal val editLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector=Icons.Default.Edit, contentDescription=null, modifier=Modifier.size(16.dp))
    Text(text="  ویرایش", modifier=Modifier.padding(start=4.dp))
  }

  /**
   * The red tint and the delete description make this icon readable without any extra label.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Delete, contentDescription="حذف", tint=Color(0xFFC62828))
  }
}

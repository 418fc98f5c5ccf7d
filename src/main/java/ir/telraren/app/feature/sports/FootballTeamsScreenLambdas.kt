/*
 * Collects shared composable lambdas for the football teams screen: labels for the two league
 * kinds, a create-empty-teams action, a regenerate icon, dialog cancel and close labels, search,
 * add and remove icons, an empty student list message, a delete icon and an add-player label. As
 * object vals, each instance is built once and reused. Gold tint marks actions; error red marks
 * removal.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.gold500

internal object FootballTeamsScreenLambdas {
  /**
   * This label and leagueLabel name the two league kinds, knockout and annual. Neither has a
   * receiver, so both fit plain content slots.
   */
  internal val knockoutLabel: @Composable () -> Unit = {
    Text(text="لیگ حذفی")
  }

  internal val leagueLabel: @Composable () -> Unit = {
    Text(text="لیگ سالانه")
  }

  /**
   * Bold gold text says the teams are created empty, so players must be added afterwards.
   */
  internal val createEmptyTeamsLabel: @Composable RowScope.() -> Unit = {
    Text(text="ساخت تیم‌ها (خالی)", color=gold500,
        fontWeight=FontWeight.Bold)
  }

  /**
   * This icon carries a content description because it likely stands alone as a button.
   */
  internal val regenerateTeamsIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Refresh, contentDescription="تولید مجدد", tint=gold500)
  }

  internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier=Modifier.height(80.dp))
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(text="انصراف")
  }

  internal val closeLabel: @Composable RowScope.() -> Unit = {
    Text(text="بستن")
  }

  /**
   * Search, remove and add icons pass a null content description. Whatever control holds them must
   * supply the spoken label.
   */
  internal val searchIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Search, contentDescription=null, tint=gold500)
  }

  /**
   * Shown when no student is left unassigned to a team, so the add list has nothing to offer.
   */
  internal val noFreeStudentsItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="دانش‌آموز آزادی برای افزودن نیست.",
        color=Color(0xFF78909C))
  }

  internal val removeIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Remove, contentDescription=null, tint=gold500)
  }

  internal val addIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Add, contentDescription=null, tint=gold500)
  }

  /**
   * Uses the Close glyph rather than Delete, at 18 dp and tinted ErrorRed, yet it is described as
   * delete for screen readers.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Close, contentDescription="حذف", modifier=Modifier.size(18.dp), tint=ErrorRed)
  }

  /**
   * Follows the archive screen's editLabel layout: a 16 dp icon with no description, then text
   * padded by 4 dp plus leading spaces.
   */
  internal val addPlayerLabel: @Composable RowScope.() -> Unit = {
    Icon(imageVector=Icons.Default.PersonAdd, contentDescription=null, modifier=Modifier.size(16.dp))
    Text(text="  افزودن بازیکن", modifier=Modifier.padding(start=4.dp))
  }
}

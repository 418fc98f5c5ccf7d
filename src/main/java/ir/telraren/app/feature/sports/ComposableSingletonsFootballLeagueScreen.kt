/*
 * Holds fixed, parameterless composable lambdas for the football league screen: section headings,
 * an empty-scores message, a rename icon and a bottom spacer. Each is a val in an object, so it is
 * built once and the same instance is returned on every access. Most headings pair a bold navy
 * title with a smaller grey hint line in bodySmall style. The LazyItemScope receivers let them be
 * passed straight in as lazy-list item content.
 */
package ir.telraren.app.feature.sports

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

internal object `ComposableSingletons$FootballLeagueScreenKt` {
  /**
   * The hint says at most two matches can run at once and that a card is tapped to record. The
   * lambda only displays this text and enforces no limit.
   */
  internal val liveMatchesHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="بازی‌های زنده / موازی", color=navy900,
        fontWeight=FontWeight.Bold)
    Text(text="تا دو بازی همزمان — برای ثبت روی کارت بزنید",
        color=Color(0xFF5C6B7A), style=MaterialTheme.typography.bodySmall)
  }

  internal val matchesHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="بازی‌ها — مدیریت حرفه‌ای زمین", color=navy900,
        fontWeight=FontWeight.Bold)
    Text(text="روی کارت بزنید. اگر یک بازی باز است، بازی دوم به‌صورت موازی باز می‌شود (حداکثر دو زمین).",
        color=Color(0xFF5C6B7A), style=MaterialTheme.typography.bodySmall)
  }

  /**
   * The hint lists the scoring: win 3, draw 1, loss 0; volleyball follows set rules; basketball
   * and badminton give win 2, draw 1. It computes nothing, so it must be kept in step by hand with
   * the scoring actually used.
   */
  internal val leagueTableHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="جدول لیگ", color=navy900,
        fontWeight=FontWeight.Bold)
    Text(text="برد ۳ امتیاز • مساوی ۱ • باخت ۰ — والیبال طبق قانون ست، بسکتبال و بدمینتون برد ۲ / مساوی ۱",
        color=Color(0xFF5C6B7A), style=MaterialTheme.typography.bodySmall)
  }

  internal val noScoresItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="هنوز گلی / امتیازی ثبت نشده.",
        color=Color(0xFF78909C))
  }

  internal val topTeamsHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="تیم‌های برتر", color=navy900,
        fontWeight=FontWeight.Bold)
  }

  internal val teamsAndPlayersHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(text="تیم‌ها و بازیکنان (ترکیب تا پایان لیگ ثابت است)",
        color=navy900, fontWeight=FontWeight.Bold)
  }

  /**
   * This lambda has no LazyItemScope receiver, so it fits a plain icon slot. Its content
   * description gives screen readers a label, while the other headings here carry none.
   */
  internal val renameTeamIcon: @Composable () -> Unit = {
    Icon(imageVector=Icons.Default.Edit, contentDescription="تغییر نام تیم", tint=gold500)
  }

  /**
   * A fixed 80 dp gap. Used as a list item, it leaves empty scroll room below the last real item.
   */
  internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier=Modifier.height(80.dp))
  }
}

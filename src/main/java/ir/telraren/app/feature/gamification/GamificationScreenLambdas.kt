package ir.telraren.app.feature.gamification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.components.AppTopHeader
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.WarningOrange

/**
 * Each lambda is held in a val, so it is built once and the same instance is passed on every
 * recomposition.
 */
object GamificationScreenLambdas {
    internal val appTopHeader: @Composable () -> Unit = {
        AppTopHeader(title = "گیمیفیکیشن", subtitle = "امتیاز، اخطار و تیم فوتبال")
    }

    /**
     * LazyItemScope receivers mean these can only be passed as lazy-list item content.
     */
    internal val pointsAndWarningsTitleItem: @Composable LazyItemScope.() -> Unit = {
        Text(text = "امتیازدهی و اخطار", color = Navy900, fontWeight = FontWeight.Bold)
    }

    internal val noSearchResultsItem: @Composable LazyItemScope.() -> Unit = {
        Text(text = "نتیجه\u200cای برای جستجو یافت نشد.", color = InkMuted)
    }

    /**
     * The contentDescription is what accessibility services announce for these icon-only actions.
     */
    internal val pointsAndWarningsListIcon: @Composable () -> Unit = { Icon(Icons.Default.List, contentDescription = "فهرست امتیاز و اخطار", tint = Navy900) }

    internal val addPointIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "افزودن امتیاز", tint = Navy900) }

    /**
     * The warning icon and the warnings heading share this color, so change both together.
     */
    internal val addWarningIcon: @Composable () -> Unit = { Icon(Icons.Default.Warning, contentDescription = "ثبت اخطار", tint = WarningOrange) }

    internal val addToFootballTeamIcon: @Composable () -> Unit = { Icon(Icons.Default.SportsSoccer, contentDescription = "ثبت در تیم فوتبال", tint = gold500) }

    /**
     * RowScope receivers fit button-style content slots.
     */
    internal val submitLabel: @Composable RowScope.() -> Unit = { Text("ثبت") }

    internal val cancelLabel: @Composable RowScope.() -> Unit = { Text("انصراف") }

    internal val pointsTitleItem: @Composable LazyItemScope.() -> Unit = { Text(text = "امتیازها", color = gold500, fontWeight = FontWeight.Bold) }

    internal val noPointsItem: @Composable LazyItemScope.() -> Unit = { Text(text = "امتیازی ثبت نشده", color = Color(0xFF78909C)) }

    internal val spacerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(4.dp)) }

    internal val warningsTitleItem: @Composable LazyItemScope.() -> Unit = { Text(text = "اخطارها", color = WarningOrange, fontWeight = FontWeight.Bold) }

    internal val noWarningsItem: @Composable LazyItemScope.() -> Unit = { Text(text = "اخطاری ثبت نشده", color = Color(0xFF78909C)) }

    internal val closeLabel: @Composable RowScope.() -> Unit = { Text(text = "بستن", color = Navy900) }

    internal val editIcon: @Composable () -> Unit = { Icon(Icons.Default.Edit, contentDescription = "ویرایش", tint = Navy900) }

    internal val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, contentDescription = "حذف", tint = ErrorRed) }
}

/*
 * Holds fixed icons and texts for a daily lesson plan screen: a white list icon, two white
 * chevrons, bold navy section titles and muted status messages for loading, no weekly plan, a
 * school holiday and a day without periods. Every text lambda has LazyItemScope as its receiver,
 * so it can be passed straight to a LazyColumn item, while the icon lambdas take no receiver and
 * fit icon slots.
 */
package ir.telraren.app.feature.lessonplan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.telraren.app.ui.theme.InkMuted
import ir.telraren.app.ui.theme.navy900

/**
 * Each lambda is stored once as a top-level val, so every use passes the same instance and Compose
 * can skip recomposing it when nothing else changes.
 */
internal val allNotesIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.List,
        "همه یادداشت\u200cها",
        tint = Color.White
    )
}

internal val allNotesTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        "همه یادداشت\u200cها",
        color = navy900,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Takes its size from the theme's titleMedium style, and the explicit bold weight overrides the
 * weight that style would set.
 */
internal val todayPeriodsTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        "زنگ\u200cهای امروز",
        color = navy900,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * This muted colour marks this item and the status items after it as messages rather than
 * headings.
 */
internal val loadingText: @Composable LazyItemScope.() -> Unit = {
    Text(
        "در حال بارگذاری…",
        color = InkMuted
    )
}

/**
 * The caller decides which of these status items to show; none of them checks any state itself.
 */
internal val noWeeklyPlanText: @Composable LazyItemScope.() -> Unit = {
    Text(
        "ابتدا برنامه هفتگی را تعریف و تأیید کنید.",
        color = InkMuted
    )
}

internal val holidayText: @Composable LazyItemScope.() -> Unit = {
    Text(
        "امروز روز تعطیل مدرسه است.",
        color = InkMuted
    )
}

internal val noPeriodsText: @Composable LazyItemScope.() -> Unit = {
    Text(
        "برای این روز زنگی در برنامه هفتگی ثبت نشده است.",
        color = InkMuted
    )
}

/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val chevronRightIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.ChevronRight,
        null,
        tint = Color.White
    )
}

/**
 * Also decorative with a null description, so any button that holds it needs its own accessible
 * label.
 */
internal val chevronLeftIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.ChevronLeft,
        null,
        tint = Color.White
    )
}

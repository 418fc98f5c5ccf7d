/*
 * Maps each sport type to an icon and two colours, and each league status string to a Persian
 * label and a colour. The arena background and the pulsing badge both read sportVisual, so a
 * sport's look is defined in one place. The match card reuses leagueStatusColor for its selection
 * border by treating LIVE as ACTIVE and anything else as PAUSED. The remaining helpers are
 * stateless styled text blocks.
 */
package ir.telraren.app.feature.sports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.SportsBasketball
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.SportsTennis
import androidx.compose.material.icons.filled.SportsVolleyball
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.data.repository.FootballMatch
import ir.telraren.app.domain.date.PersianDateFormatter

import ir.telraren.app.domain.model.SportType
import ir.telraren.app.ui.theme.ErrorRed
import ir.telraren.app.ui.theme.Navy900
import ir.telraren.app.ui.theme.SuccessGreen

/**
 * With no else branch, this compiles only while its cases cover every SportType, so a new sport
 * needs an entry here.
 */
fun sportVisual(type: SportType): SportVisual = when (type) {
    // Arguments are icon, accent and then cardBg; SportArenaBackground's gradient runs from the
    // first colour to the second.
    SportType.FOOTBALL -> SportVisual(
        Icons.Filled.SportsSoccer,
        Color(0xFF2E7D32),
        Color(0xFF1B5E20)
    )
    SportType.VOLLEYBALL -> SportVisual(
        Icons.Filled.SportsVolleyball,
        Color(0xFF1565C0),
        Color(0xFF0D47A1)
    )
    SportType.BASKETBALL -> SportVisual(
        Icons.Filled.SportsBasketball,
        Color(0xFFE65100),
        Color(0xFFBF360C)
    )
    SportType.BADMINTON -> SportVisual(
        Icons.Filled.SportsTennis,
        Color(0xFF6A1B9A),
        Color(0xFF4A148C)
    )
    SportType.OTHER_GROUP -> SportVisual(
        Icons.Filled.Groups,
        Color(0xFF00838F),
        Color(0xFF006064)
    )
}

/** نمایش فارسی وضعیت لیگ؛ مقدار ناشناخته همان‌طور برگردانده می‌شود. */
fun leagueStatusLabel(status: String): String = when (status) {
    "ACTIVE" -> "در جریان"
    "PAUSED" -> "متوقف‌شده"
    "COMPLETED" -> "پایان‌یافته"
    "DRAFT" -> "در حال آماده‌سازی"
    else -> status
}

/**
 * Takes the same raw keys as leagueStatusLabel; any other string gets the last colour, so a result
 * always exists.
 */
fun leagueStatusColor(status: String): Color = when (status) {
    "ACTIVE" -> Color(0xFF1565C0)
    "PAUSED" -> Color(0xFF6A1B9A)
    "COMPLETED" -> SuccessGreen
    "DRAFT" -> Color(0xFFEF6C00)
    else -> Color(0xFF78909C)
}

/** The sport's colored arena: a diagonal gradient from its accent to its card background. */
@Composable
fun SportArenaBackground(type: SportType, modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    val visual = sportVisual(type)
    // The caller's modifier comes before background, so any padding it adds shrinks the painted
    // gradient; children lay out in BoxScope, so callers can align them.
    Box(modifier.background(Brush.linearGradient(listOf(visual.accent, visual.cardBg))), content = content)
}

/** The sport's icon in a white-rimmed circle that gently pulses. */
@Composable
fun AnimatedSportBadge(type: SportType) {
    val visual = sportVisual(type)
    // Scale swings between 0.94 and 1.06, 900 ms each way, so one full cycle lasts 1800 ms and
    // repeats while the badge is composed.
    val pulse by rememberInfiniteTransition(label = "sportBadge").animateFloat(
        initialValue = 0.94f, targetValue = 1.06f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "sportBadgeScale",
    )
    // Scale precedes clip and background, so the circle and its fill pulse together; scale only
    // transforms drawing, so the 56 dp slot and its neighbours stay put.
    Box(
        Modifier.size(56.dp).scale(pulse).clip(CircleShape).background(Color.White.copy(alpha = 0.18f)),
        contentAlignment = Alignment.Center,
    ) { Icon(visual.icon, contentDescription = type.displayName, tint = Color.White, modifier = Modifier.size(32.dp)) }
}

/** Medal for places 0, 1 and 2 of a ranking; anything after second gets bronze. */
fun medalEmoji(index: Int): String = when (index) { 0 -> "🥇"; 1 -> "🥈"; else -> "🥉" }

/** A live or paused match in the running-matches row; [selected] marks one whose lightbox is open. */
@Composable
fun ActiveLeagueMatchCard(match: FootballMatch, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Only a selected card gets a border: matchStatus LIVE takes the ACTIVE colour, and every
    // other status takes the PAUSED colour.
    Card(
        onClick = onClick,
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = if (selected) BorderStroke(2.dp, leagueStatusColor(if (match.matchStatus == "LIVE") "ACTIVE" else "PAUSED")) else null,
    ) {
        Column(Modifier.padding(12.dp)) {
            // Any status other than exactly LIVE is labelled as stopped, matching the border rule.
            Text(if (match.matchStatus == "LIVE") "در جریان" else "متوقف", color = Color(0xFF78909C))
            // Both scores pass through toPersianDigits, with team1Score before the colon.
            Text(
                "${PersianDateFormatter.toPersianDigits(match.team1Score)} : ${PersianDateFormatter.toPersianDigits(match.team2Score)}",
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/** Red of destructive actions on the sports screens. */
val RedDanger = ErrorRed

/** Bold heading above a list of the sports screens. */
@Composable
fun SectionTitle(text: String) {
    // Bold overrides only the weight of titleMedium.
    Text(text, fontWeight = FontWeight.Bold, color = Navy900, style = MaterialTheme.typography.titleMedium)
}

/** Muted centred message shown in place of an empty list. */
@Composable
fun SportsEmptyState(text: String) {
    // Clip precedes background so the white fill gets rounded corners; padding comes last so the
    // 20 dp inset sits inside the fill.
    Text(
        text,
        color = Color(0xFF78909C),
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color.White).padding(20.dp),
    )
}

/** A tinted note card with advice for the sports screens. */
@Composable
fun SportsNotice(text: String) {
    // Same clip, background and padding order as the empty state, with a 14 dp radius and inset.
    Text(
        text,
        color = Color(0xFF5D4037),
        style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0xFFFFF8E1)).padding(14.dp),
    )
}

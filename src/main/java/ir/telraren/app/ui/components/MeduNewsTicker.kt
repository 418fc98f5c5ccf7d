/*
 * Shows a one-line headline strip that types each item's title one character at a time, holds it,
 * then moves to the next item in a loop. The public composable shows either a status placeholder
 * for an empty list or the animated headline, and both paths render through the private row, which
 * puts a fixed label before the text. A coroutine effect keyed on the list and current index
 * drives typing and advancing, and clicks are wired only once a title is fully typed.
 */
package ir.telraren.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.telraren.app.domain.news.MeduNewsItem
import ir.telraren.app.ui.theme.gold400
import kotlinx.coroutines.delay

/** Hold duration for a fully typed headline before switching to the next. */
private const val NEWS_HOLD_MS = 4_000L

/** Typewriter delay between characters. */
private const val TYPE_DELAY_MS = 28L

private const val PREFIX = "آخرین اخبار:"

@Composable
fun MeduNewsTicker(
    items: List<MeduNewsItem>,
    isLoading: Boolean,
    fetchFailed: Boolean,
    isOffline: Boolean,
    onNewsClick: (MeduNewsItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no items, a placeholder is chosen in priority order: loading, then offline, then fetch
    // failure; if none applies, nothing is drawn.
    if (items.isEmpty()) {
        val placeholder = when {
            isLoading -> "در حال دریافت…"
            isOffline -> "اتصال اینترنت برقرار نیست"
            fetchFailed -> "دریافت اخبار ممکن نشد"
            else -> null
        }
        if (placeholder != null) {
            TickerRow(
                text = placeholder,
                enabled = false,
                bold = false,
                onClick = {},
                modifier = modifier,
            )
        }
        // Returning here keeps the state and effect below from running on an empty list, where
        // index % items.size would divide by zero.
        return
    }

    // Keying remember on items resets both counters to zero whenever a new list arrives.
    var index by remember(items) { mutableIntStateOf(0) }
    var typedCount by remember(items) { mutableIntStateOf(0) }
    val safeItem = items[index % items.size]
    val fullText = safeItem.title

    // The count is clamped to the title length, so a typedCount of 12 on a 10-character title
    // shows all 10 characters.
    val progress = typedCount.coerceAtMost(fullText.length)
    val shown = fullText.take(progress)

    // Restart the typewriter whenever the list or the current headline index changes.
    LaunchedEffect(items, index) {
        typedCount = 0
        // A 50-character title takes 50 × 28 ms = 1.4 s to type and then holds for 4 s; an empty
        // title skips straight to the hold.
        for (i in 1..fullText.length) {
            typedCount = i
            delay(TYPE_DELAY_MS)
        }
        delay(NEWS_HOLD_MS)
        // Writing index changes a key of this effect, so the effect is cancelled and relaunched
        // for the next headline; the modulo wraps from the last item back to the first.
        index = (index + 1) % items.size
    }

    // Fades to 0.65 opacity while loading is true and back to full opacity afterwards.
    val alpha by animateFloatAsState(
        targetValue = if (isLoading) 0.65f else 1f,
        label = "tickerAlpha",
    )

    // Only a fully typed headline is clickable and drawn bold, gold and underlined.
    val fullyTyped = progress >= fullText.length

    TickerRow(
        text = shown,
        enabled = fullyTyped,
        bold = fullyTyped,
        onClick = { onNewsClick(safeItem) },
        modifier = modifier.alpha(alpha),
    )
}

@Composable
private fun TickerRow(
    text: String,
    enabled: Boolean,
    bold: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clickable is added only when enabled, so placeholders and partly typed headlines ignore
    // taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = PREFIX,
            style = MaterialTheme.typography.bodySmall,
            fontWeight = FontWeight.Medium,
            color = Color.White.copy(alpha = 0.9f),
            maxLines = 1,
        )
        Spacer(Modifier.width(6.dp))
        // The weight gives the headline the width left after the label, and it ellipsizes when it
        // is too long.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium,
            color = if (bold) gold400 else Color.White.copy(alpha = 0.92f),
            textDecoration = if (bold) TextDecoration.Underline else TextDecoration.None,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

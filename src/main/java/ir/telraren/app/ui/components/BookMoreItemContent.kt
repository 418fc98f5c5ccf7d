/*
 * Draws one cell of a lazy grid of MoreMenuItem entries. The grid calls the object with a position
 * inside its item scope, and the code looks up that item in the list held by the class. It then
 * draws a rounded tile on a muted surface, with a tinted icon badge above a centred label. Tapping
 * the tile passes that item to the supplied callback.
 */
package ir.telraren.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.AppTokens

/** Grid cell of the "more" bottom sheet: a tinted icon tile above a two-line label. */
class BookMoreItemContent(
private val items: List<MoreMenuItem>,
private val onItemClick: (MoreMenuItem) -> Unit
) {

    /**
     * Declaring invoke as an operator extension on LazyGridItemScope lets the grid call this
     * object like a function from inside its item block.
     */
    @Composable
    operator fun @Composable LazyGridItemScope.invoke(index: Int) {
        // The index comes from the grid and must be within items, or the list lookup throws.
        val item = items[index]
        // Keying remember on both the callback and the item keeps the same click lambda across
        // recompositions until either one changes.
        val onClick = remember(onItemClick, item) { { onItemClick(item) } }

        // Clip comes before background and clickable, so the fill and the press ripple both follow
        // the 16dp corners. Padding comes last, so it lies inside the clickable area.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(AppTokens.surfaceMuted)
                .clickable(onClick = onClick)
                .padding(horizontal = 6.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The badge fill is the item's tint at 12% alpha, so the full-tint icon sits on a
            // faint wash of its own colour.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(item.iconTint.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                // With a null content description the icon is decorative, and the label below
                // carries the meaning.
                Icon(
                    imageVector = item.icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = item.iconTint,
                )
            }
            Spacer(Modifier.height(8.dp))
            // A label longer than two lines is cut off with an ellipsis.
            Text(
                text = item.label,
                style = MaterialTheme.typography.labelSmall,
                color = AppTokens.textPrimary,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

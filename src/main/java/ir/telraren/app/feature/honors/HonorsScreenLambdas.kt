/*
 * Compose building blocks for the honors screen, kept as lambda values on a singleton object so
 * callers can hand them to list and button slots. headerCardItem draws a dark rounded Surface and
 * fills it with headerCardContent, which lays out a trophy icon beside a bold title and a dimmer
 * subtitle. The two RowScope lambdas only emit fixed label text for a delete action and its cancel
 * action.
 */
package ir.telraren.app.feature.honors

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * headerCardItem reads headerCardContent, which is declared later, but the read happens only when
 * the lambda runs, so the object is fully initialized by then.
 */
public object HonorsScreenLambdas {
    // Header card shown as the first list item; its content is the shared row below.
    internal val headerCardItem: @Composable LazyItemScope.() -> Unit = {
        Surface(
            shape = RoundedCornerShape(20.dp),
            color = navy900,
            shadowElevation = 4.dp,
            content = headerCardContent,
        )
    }

    /**
     * The RowScope receiver lets this lambda serve directly as the content slot of a Material
     * button.
     */
    internal val deleteMedalLabel: @Composable RowScope.() -> Unit = {
        Text("\u062d\u0630\u0641 \u0645\u062f\u0627\u0644")
    }

    /**
     * Same RowScope shape as the delete label, for the cancel button.
     */
    internal val deleteMedalCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u0627\u0646\u0635\u0631\u0627\u0641")
    }

    internal val headerCardContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = Icons.Default.EmojiEvents,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = gold500,
            )
            // Fixed 14dp gap between the 36dp icon and the text column.
            Spacer(Modifier.width(14.dp))
            Column {
                Text("\u0645\u062f\u0627\u0644 \u0627\u0641\u062a\u062e\u0627\u0631 \u0631\u0648\u06cc \u067e\u0631\u0648\u0641\u0627\u06cc\u0644", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // 0.78 alpha makes the subtitle read softer than the full-white title.
                Text("\u0628\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0647\u0631 \u0646\u0648\u0639 \u0627\u0641\u062a\u062e\u0627\u0631\u060c \u062a\u0648\u0636\u06cc\u062d \u062f\u0642\u06cc\u0642 \u0622\u0646 \u0631\u0627 \u0628\u0646\u0648\u06cc\u0633\u06cc\u062f \u062a\u0627 \u0631\u0648\u06cc \u0639\u06a9\u0633 \u062f\u0627\u0646\u0634\u200c\u0622\u0645\u0648\u0632 \u0645\u062f\u0627\u0644 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0634\u0648\u062f.", color = Color.White.copy(alpha = 0.78f), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/*
 * Draws one template card for a lazy list. The caller passes an index, and the card finds that
 * template in items and loads its preview image from the app assets. It then shows a thumbnail
 * with the label beneath it. The card equal to selected gets a gold border and a bold, dark label,
 * and tapping a card passes its template to onSelect.
 */
package ir.telraren.app.feature.schedule

import android.content.Context
import android.graphics.BitmapFactory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ir.telraren.app.ui.theme.AppTokens
import ir.telraren.app.ui.theme.gold500
import ir.telraren.app.ui.theme.navy900

/**
 * Holds the shared list, the current selection and a context for asset access, so one instance can
 * draw any row by index.
 */
class ExportTemplateItem(
    private val items: List<ScheduleExportTemplate>,
    private val selected: ScheduleExportTemplate,
    private val onSelect: (ScheduleExportTemplate) -> Unit,
    private val context: Context,
) {
    /**
     * itemIndex must be a valid index into items, or the list lookup throws.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, itemIndex: Int) {
        val template = items[itemIndex]
        // Keyed on the template id, so the asset is decoded once and decoded again only when a
        // different id reaches this slot. A blank path, a failed open or an undecodable stream
        // gives null.
        val bitmap = remember(template.id) {
            if (template.assetPath.isBlank()) null
            else runCatching { context.assets.open(template.assetPath).use(BitmapFactory::decodeStream) }.getOrNull()
        }
        Column(
            modifier = Modifier
                .width(132.dp)
                .clip(RoundedCornerShape(16.dp))
                .border(2.dp, if (template == selected) gold500 else Color(0xFFE0E0E0), RoundedCornerShape(16.dp))
                .clickable(onClick = remember(onSelect, template) { ExportTemplateSelectAction(onSelect, template) })
                .padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF5F7FA)),
                contentAlignment = Alignment.Center,
            ) {
                // Without a decoded image, the label fills the thumbnail box, so a missing asset
                // still leaves a readable card.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = template.label,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Text(
                        text = template.label,
                        style = MaterialTheme.typography.labelMedium,
                        color = AppTokens.textPrimary,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // Long labels are cut to one line with an ellipsis, which keeps the card height fixed.
            Text(
                text = template.label,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = if (template == selected) FontWeight.Bold else FontWeight.Medium,
                color = if (template == selected) navy900 else Color(0xFF546E7A),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

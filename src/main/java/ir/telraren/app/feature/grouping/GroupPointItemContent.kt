/*
 * Draws a special-point item in a lazy list as a column with a history row for the activity title
 * and points, then optional teacher feedback, then an optional image. The item is looked up by
 * index in items, and every row built here receives the same editTarget and deleteTarget states
 * for its actions.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import ir.telraren.app.domain.date.PersianDateFormatter
import ir.telraren.app.ui.theme.gold500

class GroupPointItemContent(
    private val items: List<Any?>,
    private val editTarget: MutableState<Any?>,
    private val deleteTarget: MutableState<Any?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexes routed here must hold a GroupSpecialPoint, or the cast throws
        // ClassCastException.
        val r = items[index] as GroupSpecialPoint
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            HistoryRow(
                tag = "ویژه",
                title = r.activityTitle,
                value = "+${PersianDateFormatter.toPersianDigits(r.points)}",
                color = gold500,
                onEdit = remember(r) { HistoryEditPointAction(r, editTarget) },
                onDelete = remember(r) { HistoryDeletePointAction(r, deleteTarget) },
            )
            // Feedback appears only when it is non-null and not blank, so whitespace-only text is
            // skipped.
            r.teacherFeedback?.takeIf { it.isNotBlank() }?.let {
                Text("بازخورد: $it", color = Color(0xFF546E7A), style = MaterialTheme.typography.bodySmall)
            }
            // A null imageUri draws nothing; otherwise the image is cropped to fill a full-width,
            // 100 dp band with rounded corners.
            r.imageUri?.let { path ->
                AsyncImage(
                    model = path,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

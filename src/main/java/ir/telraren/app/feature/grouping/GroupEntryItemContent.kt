/*
 * Draws one history row for a point entry in a lazy list, taking the item by index from items and
 * handing the shared editTarget and deleteTarget states to that row's edit and delete actions.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import ir.telraren.app.domain.date.PersianDateFormatter

class GroupEntryItemContent(
    private val items: List<Any?>,
    private val editTarget: MutableState<Any?>,
    private val deleteTarget: MutableState<Any?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexes routed here must hold a GroupPointEntry, or the cast throws ClassCastException.
        val r = items[index] as GroupPointEntry
        HistoryRow(
            tag = "امتیاز",
            title = r.title,
            value = "+${PersianDateFormatter.toPersianDigits(r.points)}",
            color = Color(0xFF2E7D32),
            onEdit = remember(r) { HistoryEditEntryAction(r, editTarget) },
            onDelete = remember(r) { HistoryDeleteEntryAction(r, deleteTarget) },
        )
    }
}

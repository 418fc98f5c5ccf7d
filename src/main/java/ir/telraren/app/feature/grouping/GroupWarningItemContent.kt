/*
 * Draws one history row for a warning entry in a lazy list, showing its count with a leading minus
 * sign and handing the shared editTarget and deleteTarget states to its edit and delete actions.
 */
package ir.telraren.app.feature.grouping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import ir.telraren.app.domain.date.PersianDateFormatter

class GroupWarningItemContent(
    private val items: List<Any?>,
    private val editTarget: MutableState<Any?>,
    private val deleteTarget: MutableState<Any?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexes routed here must hold a GroupWarningEntry, or the cast throws
        // ClassCastException.
        val r = items[index] as GroupWarningEntry
        HistoryRow(
            tag = "اخطار",
            title = r.title,
            value = "-${PersianDateFormatter.toPersianDigits(r.count)}",
            color = Color(0xFFC62828),
            onEdit = remember(r) { HistoryEditWarningAction(r, editTarget) },
            onDelete = remember(r) { HistoryDeleteWarningAction(r, deleteTarget) },
        )
    }
}

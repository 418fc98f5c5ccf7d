/*
 * Renders the homework row at a given index after casting it to HomeworkListItem. Clicks call
 * onOpenHomework with that homework's id.
 */
package ir.telraren.app.feature.homework

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Renders one homework card of the list; clicking it opens that homework.
class HomeworkListItemContent(
    private val items: List<Any?>,
    private val onOpenHomework: (String) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as HomeworkListItem
        // Keyed on both the callback and the item, so a new lambda is built only when one of them
        // changes.
        val onClick = remember(onOpenHomework, item) {
            { onOpenHomework(item.homework.id) }
        }
        HomeworkCard(item = item, onClick = onClick)
    }

}

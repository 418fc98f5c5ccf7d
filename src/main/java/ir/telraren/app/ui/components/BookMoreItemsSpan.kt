package ir.telraren.app.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Maps a grid index to the span of the item at that position. */
class BookMoreItemsSpan(
private val span: (LazyGridItemSpanScope, MoreMenuItem) -> GridItemSpan,
private val items: List<MoreMenuItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Passes the grid's span scope through, so a span can use values like maxLineSpan.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index])
}

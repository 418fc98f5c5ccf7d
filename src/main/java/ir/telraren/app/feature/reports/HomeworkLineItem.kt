/*
 * Adapts a list of homework lines into a lazy-list item lambda that draws the entry at the given
 * index as a HomeworkLineCard.
 */
package ir.telraren.app.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HomeworkLineItem(private val items: List<FullReportHomeworkLine>) {
    /**
     * The index must fall within items, or the list lookup throws.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index]
        HomeworkLineCard(item)
    }

}

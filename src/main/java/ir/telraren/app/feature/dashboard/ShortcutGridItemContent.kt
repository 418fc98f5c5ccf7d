/*
 * Draws one shortcut grid cell from its index and gets the cell's click action from a map by the
 * item's key, so the handlers stay apart from the shortcut definitions.
 */
package ir.telraren.app.feature.dashboard

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ShortcutGridItemContent(
    private val items: List<DashboardShortcutDef>,
    private val shortcutActions: Map<String, () -> Unit>
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // Keep the same click handler across recompositions unless the actions or the item change.
        val onClick: () -> Unit = remember(shortcutActions, item) {
            { shortcutActions[item.key]?.invoke() }
        }
        // If shortcutActions has no entry for item.key, the safe call makes a tap on this tile do
        // nothing.
        MenuGridItem(
            MenuTile(
                item.title,
                item.icon,
                item.bgColor,
                item.iconTint,
                onClick
            )
        )
    }
}

package ir.telraren.app.ui.components

/** Maps a grid index to the key of the item at that position. */
class BookMoreItemsKey(
private val key: (MoreMenuItem) -> Any,
private val items: List<MoreMenuItem>
) : (Int) -> Any {
    /**
     * The index must be in range, and keys must be unique within the grid.
     */
    override fun invoke(index: Int) = key(items[index])
}

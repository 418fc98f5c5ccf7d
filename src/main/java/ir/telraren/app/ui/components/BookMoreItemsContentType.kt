package ir.telraren.app.ui.components

/** Maps a grid index to the content type of the item at that position. */
class BookMoreItemsContentType(
private val contentType: (MoreMenuItem) -> Any?,
private val items: List<MoreMenuItem>
) : (Int) -> Any? {
    /**
     * The index must be in range. A null result means no content type.
     */
    override fun invoke(index: Int) = contentType(items[index])
}

package ir.telraren.app.feature.students

/**
 * Maps an item index to the content type computed for the item at that position.
 */
class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

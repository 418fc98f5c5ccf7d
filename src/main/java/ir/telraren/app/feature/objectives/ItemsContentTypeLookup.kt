package ir.telraren.app.feature.objectives

// Maps an item index to the content type of the item at that index.
class ItemsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = contentType(items[index])
}

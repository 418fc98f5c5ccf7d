package ir.telraren.app.feature.objectives

// Maps an item index to the key of the item at that index.
class ItemsKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}

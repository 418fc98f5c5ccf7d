package ir.telraren.app.feature.sports

// Maps an item index to the key of the item at that index.
class PickerItemsKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}

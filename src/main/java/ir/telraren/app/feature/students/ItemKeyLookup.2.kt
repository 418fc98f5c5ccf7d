package ir.telraren.app.feature.students

/**
 * Maps an item index to the key computed for the item at that position.
 */
class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/*
 * Maps a list index to a key by passing the index and its item to the supplied key function.
 */
package ir.telraren.app.feature.grouping

private class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

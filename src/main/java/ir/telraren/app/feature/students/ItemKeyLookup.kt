package ir.telraren.app.feature.students

// Maps a lazy list index to the key of the item at that position.
private class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * The index must be within items, otherwise the list lookup throws.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

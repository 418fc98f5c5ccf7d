package ir.telraren.app.feature.evaluation

/** Maps a lazy-list index to the key of the item at that index. */
private class ObjectiveItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Index must lie within items; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

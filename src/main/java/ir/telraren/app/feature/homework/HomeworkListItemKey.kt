package ir.telraren.app.feature.homework

/** Maps a list index to the key of the item at that index. */
class HomeworkListItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; key receives the raw, uncast item.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}

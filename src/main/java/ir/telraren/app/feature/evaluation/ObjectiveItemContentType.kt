package ir.telraren.app.feature.evaluation

/** Maps a lazy-list index to the content type of the item at that index. */
private class ObjectiveItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Reads items at each call; index must lie within bounds.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package ir.telraren.app.feature.dashboard

// Default content type for every grid item: none.
private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

/**
 * Index-based content type lookup; items must be the same list the grid was given.
 */
private class ContentTypeByIndex<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

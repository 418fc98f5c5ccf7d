package ir.telraren.app.feature.lessonpoints

/**
 * Looks up the item at position index and returns its key. index must be within items.
 */
private class ExportPreviewItemKeys(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items.get(index))
    }

package ir.telraren.app.feature.lessonpoints

/**
 * Looks up the item at index p1 and returns its key. p1 must be within items.
 */
private class ExportPreviewItemKeys(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int) = key(items.get(p1))
    }

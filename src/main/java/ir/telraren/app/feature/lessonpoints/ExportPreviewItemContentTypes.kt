package ir.telraren.app.feature.lessonpoints

/**
 * Looks up the item at position index and returns its content type. index must be within items.
 */
private class ExportPreviewItemContentTypes(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items.get(index))
    }

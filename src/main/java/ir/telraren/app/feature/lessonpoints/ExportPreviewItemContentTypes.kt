package ir.telraren.app.feature.lessonpoints

/**
 * Looks up the item at index p1 and returns its content type. p1 must be within items.
 */
private class ExportPreviewItemContentTypes(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items.get(p1))
    }

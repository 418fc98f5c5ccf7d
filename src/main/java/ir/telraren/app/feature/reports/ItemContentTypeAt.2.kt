/*
 * Maps a lazy-list index to the content type that contentType assigns to the item at that index.
 */
package ir.telraren.app.feature.reports

private class ItemContentTypeAt(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}

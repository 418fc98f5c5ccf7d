/*
 * Looks up the item at index and returns contentType applied to it.
 */
package ir.telraren.app.feature.homework

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}

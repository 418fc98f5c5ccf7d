/*
 * Finds the content type for an index by passing the item at that index to an item-based function.
 */
package ir.telraren.app.feature.lottery

internal class WinnerContentTypeByIndex(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

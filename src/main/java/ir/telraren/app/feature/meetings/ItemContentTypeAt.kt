/*
 * Looks up the item at an index and returns its content type; a bad index throws.
 */
package ir.telraren.app.feature.meetings

public class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

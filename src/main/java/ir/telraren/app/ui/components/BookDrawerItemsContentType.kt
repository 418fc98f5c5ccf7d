/*
 * Turns a list index into a content type by passing items[index] to the given function.
 */
package ir.telraren.app.ui.components

class BookDrawerItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

/*
 * Returns contentType applied to the item at the given list index.
 */
package ir.telraren.app.feature.grouping

class GroupEntryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}

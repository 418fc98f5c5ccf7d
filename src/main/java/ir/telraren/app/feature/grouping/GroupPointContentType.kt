/*
 * Returns contentType applied to the list item at the requested index.
 */
package ir.telraren.app.feature.grouping

class GroupPointContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}

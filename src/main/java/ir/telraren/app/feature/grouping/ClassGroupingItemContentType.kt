/*
 * Adapts an item-based content-type function into an index-based one by reading items[index].
 */
package ir.telraren.app.feature.grouping

class ClassGroupingItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

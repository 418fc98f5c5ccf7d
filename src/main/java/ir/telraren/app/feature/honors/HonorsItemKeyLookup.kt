/*
 * Turns a numeric index into the key of the item at that position.
 */
package ir.telraren.app.feature.honors

class HonorsItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Any?) -> Any {
    override fun invoke(index: Any?): Any = key(items[(index as Number).toInt()])
}

/*
 * Turns a list index, which must be a Number within range, into its item's content type.
 */
package ir.telraren.app.feature.honors

class HonorsItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = contentType(items[(index as Number).toInt()])
}

/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package ir.telraren.app.ui.components

class StudentItemContentTypeLambda(
    val contentType: (Any?) -> Any?,
    val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

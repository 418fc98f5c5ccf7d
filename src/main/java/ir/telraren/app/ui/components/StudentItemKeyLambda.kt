/*
 * Turns a list index into a key by applying key to items[index].
 */
package ir.telraren.app.ui.components

class StudentItemKeyLambda(
    val key: (Any?) -> Any,
    val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Turns a list index into the key that the key function returns for items[index].
 */
package ir.telraren.app.ui.components

class BookDrawerItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

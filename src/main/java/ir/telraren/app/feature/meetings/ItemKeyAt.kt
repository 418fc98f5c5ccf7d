/*
 * Looks up the item at an index and returns what the key function gives for it.
 */
package ir.telraren.app.feature.meetings

public class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

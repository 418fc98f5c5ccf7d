/*
 * Applies a per-item key function to items[index] to look up by index.
 */
package ir.telraren.app.feature.students

private class ItemKeyAt(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

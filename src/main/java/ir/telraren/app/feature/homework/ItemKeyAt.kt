/*
 * Maps an index to the key computed for the item there.
 */
package ir.telraren.app.feature.homework

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items.get(index))
}

/*
 * Turns an item-based key function into an index-based one over items.
 */
package ir.telraren.app.feature.lottery

internal class WinnerKeyByIndex(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

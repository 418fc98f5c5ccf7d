/*
 * Turns a per-item key function into a key lookup by index over a fixed list.
 */
package ir.telraren.app.feature.dashboard

private class KeyByIndex<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

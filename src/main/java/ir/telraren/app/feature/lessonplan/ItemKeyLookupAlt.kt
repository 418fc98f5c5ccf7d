/*
 * Index-to-key adapter: takes items[index] and applies the key function.
 */
package ir.telraren.app.feature.lessonplan

class ItemKeyLookupAlt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Maps a list index to the selector's key for that item.
 */
package ir.telraren.app.feature.hamtarh

class TarhHamiScreenKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

/*
 * Maps a list index to the key that the key function gives the item at that index.
 */
package ir.telraren.app.feature.reports

private class ItemKeyAt(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = key(items[p1])

}

/*
 * Returns null for every index, though the list lookup still throws when the index is out of
 * range.
 */
package ir.telraren.app.feature.grouping

private class IndexedItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

/*
 * Wraps a per-book key function as a lookup by index into a fixed book list.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.domain.model.ClassBook

private class ItemKeyAt(
    private val key: (ClassBook) -> Any?,
    private val items: List<ClassBook>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

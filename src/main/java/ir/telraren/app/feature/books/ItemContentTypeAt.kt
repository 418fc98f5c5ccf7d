/*
 * Wraps a per-book content-type function as a lookup by index into a fixed book list.
 */
package ir.telraren.app.feature.books

import ir.telraren.app.domain.model.ClassBook

private class ItemContentTypeAt(
    private val contentType: (ClassBook) -> Any?,
    private val items: List<ClassBook>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

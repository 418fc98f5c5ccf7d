/*
 * Gives a lazy list a content type for each index, which is null for every row.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.domain.model.SubjectHours

class ItemsIndexedContentType(
    private val items: List<SubjectHours>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // Rows carry no content type.
        return null
    }
}

/*
 * Turns a key function of index and item into one of index alone by looking the item up in items.
 */
package ir.telraren.app.feature.schedule

import ir.telraren.app.domain.model.SubjectHours

class ItemsIndexedKey(
    private val key: (Int, SubjectHours) -> Any,
    private val items: List<SubjectHours>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}

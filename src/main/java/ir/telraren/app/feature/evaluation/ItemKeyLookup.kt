/*
 * Turns a per-student key function into an index lookup, and an index outside items throws.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.Student

class ItemKeyLookup(
    private val key: (Student) -> Any,
    private val items: List<Student>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Adapts a per-student content-type function to the index-based form a lazy list asks for.
 */
package ir.telraren.app.feature.evaluation

import ir.telraren.app.domain.model.Student

class ItemContentTypeLookup(
    private val contentType: (Student) -> Any,
    private val items: List<Student>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}

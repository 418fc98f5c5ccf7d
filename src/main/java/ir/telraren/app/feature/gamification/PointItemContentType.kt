/*
 * Turns a per-point content type function into an index-based one by reading items at that index.
 */
package ir.telraren.app.feature.gamification

import ir.telraren.app.data.repository.StudentPoint

class PointItemContentType(
    private val contentType: (StudentPoint) -> Any?,
    private val items: List<StudentPoint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

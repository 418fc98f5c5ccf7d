/*
 * Maps a list index to the key of the point at that index; the index must be in range.
 */
package ir.telraren.app.feature.gamification

import ir.telraren.app.data.repository.StudentPoint

class PointItemKey(
    private val key: (StudentPoint) -> Any,
    private val items: List<StudentPoint>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

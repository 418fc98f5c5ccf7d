/*
 * Maps a list index to the key of the warning stored at that index.
 */
package ir.telraren.app.feature.gamification

import ir.telraren.app.data.repository.StudentWarning

class WarningItemKey(
    private val key: (StudentWarning) -> Any,
    private val items: List<StudentWarning>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

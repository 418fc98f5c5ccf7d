/*
 * Maps a lazy-list index to a content type by applying contentType to the objective at that index.
 */
package ir.telraren.app.feature.objectives

import ir.telraren.app.data.repository.LearningObjective

class ObjectiveDetailItemType(
    private val contentType: (LearningObjective) -> Any,
    private val items: List<LearningObjective>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Maps a row index of the activities list to its key. */
internal class ActivitiesPaneKeyLambda(
    private val key: (LessonPointActivity) -> Any,
    private val items: List<LessonPointActivity>,
) : (Int) -> Any {
    /**
     * index must be a valid position in items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

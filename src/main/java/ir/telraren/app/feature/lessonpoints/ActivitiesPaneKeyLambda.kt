package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Maps a row index of the activities list to its key. */
internal class ActivitiesPaneKeyLambda(
    private val key: (LessonPointActivity) -> Any,
    private val items: List<LessonPointActivity>,
) : (Int) -> Any {
    /**
     * p1 must be a valid index into items, otherwise the lookup throws.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}

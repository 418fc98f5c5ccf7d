package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Maps a row index of the activities list to its content type. */
internal class ActivitiesPaneContentTypeLambda(
    private val contentType: (LessonPointActivity) -> Any?,
    private val items: List<LessonPointActivity>,
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items; the type comes from that row's activity.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}

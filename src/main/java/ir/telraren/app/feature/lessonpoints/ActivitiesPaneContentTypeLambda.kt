package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.data.repository.LessonPointActivity

/** Maps a row index of the activities list to its content type. */
internal class ActivitiesPaneContentTypeLambda(
    private val contentType: (LessonPointActivity) -> Any?,
    private val items: List<LessonPointActivity>,
) : (Int) -> Any? {
    /**
     * index must be a valid position in items; the type comes from that row's activity.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

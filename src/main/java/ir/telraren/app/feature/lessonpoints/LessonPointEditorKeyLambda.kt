package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Maps a row index of the marking editor to its key. */
internal class LessonPointEditorKeyLambda(
    private val key: (Student) -> Any,
    private val items: List<Student>,
) : (Int) -> Any {
    /**
     * p1 must be a valid index into items, otherwise the lookup throws.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}

package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Maps a row index of the marking editor to its key. */
internal class LessonPointEditorKeyLambda(
    private val key: (Student) -> Any,
    private val items: List<Student>,
) : (Int) -> Any {
    /**
     * index must be a valid position in items, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

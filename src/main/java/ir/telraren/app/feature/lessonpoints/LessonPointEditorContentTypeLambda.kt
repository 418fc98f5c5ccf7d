package ir.telraren.app.feature.lessonpoints

import ir.telraren.app.domain.model.Student

/** Maps a row index of the marking editor to its content type. */
internal class LessonPointEditorContentTypeLambda(
    private val contentType: (Student) -> Any?,
    private val items: List<Student>,
) : (Int) -> Any? {
    /**
     * index must be a valid position in items; the type comes from that student.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

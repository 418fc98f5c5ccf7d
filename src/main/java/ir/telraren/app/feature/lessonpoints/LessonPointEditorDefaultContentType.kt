package ir.telraren.app.feature.lessonpoints

/** Lazy-list content type for the marking editor. */
internal object LessonPointEditorDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every row, so all editor rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}

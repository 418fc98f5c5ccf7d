package ir.telraren.app.feature.lessonpoints

/** Lazy-list content type for the activities list. */
internal object ActivitiesPaneDefaultContentType : (Any?) -> Any? {
    /**
     * Returns null for every row, so all activity rows share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}

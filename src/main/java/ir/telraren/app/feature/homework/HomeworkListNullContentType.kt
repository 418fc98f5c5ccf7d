package ir.telraren.app.feature.homework

// Content type used for every item of the homework list: always null.
object HomeworkListNullContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in one shared content type.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}

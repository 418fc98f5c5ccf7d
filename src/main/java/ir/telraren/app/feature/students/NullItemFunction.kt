package ir.telraren.app.feature.students

/**
 * Default content type for list items: every item gets `null`.
 */
object NullItemFunction : (Any?) -> Void? {
    /**
     * Every item gets the same null content type, so all items count as one type.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}

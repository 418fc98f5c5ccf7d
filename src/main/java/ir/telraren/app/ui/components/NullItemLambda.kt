package ir.telraren.app.ui.components

// Default content type for list items: every item has no content type.
object NullItemLambda : (Any?) -> Nothing? {
    /**
     * Returning null for every item puts all items in one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}

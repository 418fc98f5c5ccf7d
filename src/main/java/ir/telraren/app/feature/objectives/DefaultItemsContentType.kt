package ir.telraren.app.feature.objectives

// Default content type for list items: none.
object DefaultItemsContentType : (Any?) -> Void?  {
    /**
     * Always returns null, so every item gets the same content type.
     */
    override fun invoke(it: Any?) = null
}

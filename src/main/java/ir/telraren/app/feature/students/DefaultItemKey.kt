package ir.telraren.app.feature.students

// Default content type lambda for lazy list items: every row reports none.
private object DefaultItemKey : (Any?) -> Any? {
    /**
     * The argument is ignored, so every row gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}

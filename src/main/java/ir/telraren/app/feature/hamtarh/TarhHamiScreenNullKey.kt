package ir.telraren.app.feature.hamtarh

// Default selector for list items: yields no key and no content type.
object TarhHamiScreenNullKey : (Any?) -> Any? {
    /**
     * Ignores the item; every input, null included, maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}

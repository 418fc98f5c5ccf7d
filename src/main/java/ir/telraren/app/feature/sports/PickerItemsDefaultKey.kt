package ir.telraren.app.feature.sports

// Default item key: no key for any item.
object PickerItemsDefaultKey : (Any?) -> Any? {
    /**
     * Shared singleton instance; the argument is never read.
     */
    override fun invoke(item: Any?): Any? = null
}

package ir.telraren.app.feature.meetings

/** Key function used when the list items get no explicit key. */
public object DefaultItemKey : (Any?) -> Any? {
    /**
     * Returning null means no key, so the list falls back to item position.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}

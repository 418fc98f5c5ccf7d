package ir.telraren.app.ui.components

/** Default content type for every item: none. */
class BookMoreItemsNoKey : (MoreMenuItem) -> Any? {
    /**
     * Returning null for every item leaves all items without a distinct content type.
     */
    override fun invoke(item: MoreMenuItem): Any? = null
}

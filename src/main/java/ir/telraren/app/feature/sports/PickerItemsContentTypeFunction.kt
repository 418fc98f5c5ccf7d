package ir.telraren.app.feature.sports

// Maps an item index to the content type of the item at that index.
class PickerItemsContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The same rule applies: an index outside items makes List.get throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

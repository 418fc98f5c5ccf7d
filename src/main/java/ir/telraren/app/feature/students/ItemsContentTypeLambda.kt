package ir.telraren.app.feature.students

// Maps an item index to the content type of the item at that index
class ItemsContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before contentType runs.
        return contentType.invoke(items[index])
    }
}

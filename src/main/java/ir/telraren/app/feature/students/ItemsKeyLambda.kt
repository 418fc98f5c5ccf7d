package ir.telraren.app.feature.students

// Maps an item index to the key of the item at that index
class ItemsKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<*>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before key runs.
        return key.invoke(items[index])
    }
}

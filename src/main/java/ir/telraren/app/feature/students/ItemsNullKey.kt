package ir.telraren.app.feature.students

// Default content type for list items: always null
object ItemsNullKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        // Every item gets the same null value, whatever is passed.
        return null
    }
}

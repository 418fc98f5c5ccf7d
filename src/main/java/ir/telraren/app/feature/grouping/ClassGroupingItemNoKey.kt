package ir.telraren.app.feature.grouping

// Default item key: no explicit key for any item.
object ClassGroupingItemNoKey : (Any?) -> Nothing? {
    /**
     * Every item yields null, so no item gets a key of its own.
     */
    override fun invoke(item: Any?): Nothing? = null
}

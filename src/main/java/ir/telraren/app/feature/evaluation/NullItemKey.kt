package ir.telraren.app.feature.evaluation

/**
 * Returns null for any input; Nothing? allows no other value.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}

/*
 * Key function that returns null for every item, whatever it is.
 */
package ir.telraren.app.feature.evaluation

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
